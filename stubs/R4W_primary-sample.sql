-- Sample item rows for the start command (stubs/run-sample.sh): the siblings of the sample children.
INSERT INTO items (sku, base_sku, description, available, list_price, price_code_1, prod_class, discontinued, closeout, work_type) VALUES
('TEE-RED-S', 'TEE-RED', 'Red tee S', 0, 18.99, 18.99, 'T-SHIRTS', 'Y', 'n', ''),
('TEE-RED-M', 'TEE-RED', 'Red tee M', 7, 19.99, 19.99, 'T-SHIRTS', 'n', 'n', ''),
('TEE-RED-L', 'TEE-RED', 'Red tee L', 4, 21.99, 17.99, 'T-SHIRTS', 'n', 'n', ''),
('CAP-BLU-M', 'CAP-BLU', 'Blue cap M', 6, 14.00, 14.00, 'CAPS', 'n', 'n', 'EMB'),
('CAP-BLU-L', 'CAP-BLU', 'Blue cap L', 0, 14.00, 11.00, 'CAPS', 'n', 'y', 'S');
