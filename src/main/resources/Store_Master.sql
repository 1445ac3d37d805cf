-- Store_Master (the M_ settings): one row for each pending or processed product update.
CREATE TABLE product_updates (
    id INT IDENTITY(1,1) PRIMARY KEY,
    sku VARCHAR(50) NOT NULL,
    base_sku VARCHAR(50) NOT NULL,
    description VARCHAR(255) NOT NULL,
    available INT NOT NULL,
    list_price DECIMAL(19,4) NOT NULL,
    price_code_1 DECIMAL(19,4) NOT NULL,
    closeout INT NOT NULL,
    discontinued INT NOT NULL,
    product_class VARCHAR(50) NOT NULL,
    on_demand INT NOT NULL,
    is_processed INT NOT NULL DEFAULT 0,
    on_website INT NOT NULL DEFAULT 1
);
