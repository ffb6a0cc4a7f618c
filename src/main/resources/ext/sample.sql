-- Sample data source for the extractor's sample.cfg: customers (parent) and their contracts (child).
CREATE TABLE customer (
	id		INT PRIMARY KEY,
	name	VARCHAR(60) NOT NULL,
	city	VARCHAR(60)
);

CREATE TABLE contract (
	id			INT PRIMARY KEY,
	customer_id	INT NOT NULL REFERENCES customer(id),
	title		VARCHAR(80) NOT NULL,
	amount		DECIMAL(10,2)
);

INSERT INTO customer VALUES (1, 'Northwind Traders', 'Leeds');
INSERT INTO customer VALUES (2, 'O''Neill Logistics', 'Cork');
INSERT INTO customer VALUES (3, 'Blue Harbour', NULL);

INSERT INTO contract VALUES (10, 1, 'Desktop support', 1200.00);
INSERT INTO contract VALUES (11, 1, 'Network monitoring', 800.50);
INSERT INTO contract VALUES (20, 2, 'Server hosting', 2500.00);
