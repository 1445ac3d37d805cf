-- R4W_primary (the R_ settings): the item rows that configurable children are read from.
-- discontinued and closeout hold "y" or "n".
CREATE TABLE items (
    sku VARCHAR(50) NOT NULL PRIMARY KEY,
    base_sku VARCHAR(50) NOT NULL,
    description VARCHAR(255) NOT NULL,
    available INT NOT NULL,
    list_price DECIMAL(19,4) NOT NULL,
    price_code_1 DECIMAL(19,4) NOT NULL,
    prod_class VARCHAR(50) NOT NULL,
    discontinued CHAR(1) NOT NULL,
    closeout CHAR(1) NOT NULL,
    work_type VARCHAR(10) NOT NULL
);
