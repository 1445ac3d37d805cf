-- Sample rows for the start command (stubs/run-sample.sh), one for each kind of row Main handles.
INSERT INTO product_updates (sku, base_sku, description, available, list_price, price_code_1, closeout, discontinued, product_class, on_demand) VALUES
('MUG-100', 'MUG-100', 'Mug, living simple product on sale', -4, 9.99, 7.49, 0, 0, 'MUGS', 0),
('MUG-200', 'MUG-200', 'Mug, discontinued simple product', 5, 9.99, 9.99, 0, 1, 'MUGS', 0),
('MUG-300', 'MUG-300', 'Mug, simple product on closeout', 3, 12.50, 8.00, 1, 0, 'MUGS', 0),
('TEE-RED-M', 'TEE-RED', 'Red tee M, living child', 7, 19.99, 19.99, 0, 0, 'T-SHIRTS', 0),
('TEE-RED-S', 'TEE-RED', 'Red tee S, discontinued child', 0, 18.99, 18.99, 0, 1, 'T-SHIRTS', 0),
('CAP-BLU-L', 'CAP-BLU', 'Blue cap L, child on closeout', 0, 14.00, 11.00, 1, 0, 'CAPS', 0),
('MUG 400', 'MUG 400', 'Mug with an inner space in its SKU', 2, 9.99, 9.99, 0, 0, 'MUGS', 0),
('MUG-999', 'MUG-999', 'Mug the website does not hold', 2, 9.99, 9.99, 0, 0, 'MUGS', 0);
