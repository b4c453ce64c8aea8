-- shop schema for MySQL; comments may hold ';'
/* block comment; also with ';' */
CREATE TABLE `customer` (
  `id` INT UNSIGNED NOT NULL AUTO_INCREMENT,
  `name` VARCHAR(80) NOT NULL COMMENT 'full name; as shown',
  `email` VARCHAR(120) DEFAULT NULL,
  `balance` DECIMAL(10,2) NOT NULL DEFAULT '0.00',
  PRIMARY KEY (`id`),
  UNIQUE KEY `uk_email` (`email`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE product (
  sku CHAR(8) NOT NULL PRIMARY KEY,
  title VARCHAR(200) NOT NULL,
  notes TEXT,
  created DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);

CREATE TABLE broken (id INT;

# orders: don't rename
CREATE TABLE orders (
  customer_id INT UNSIGNED NOT NULL,
  order_no INT NOT NULL,
  placed DATE,
  PRIMARY KEY (order_no, customer_id),
  CONSTRAINT fk_order_customer FOREIGN KEY (customer_id) REFERENCES customer (id) ON DELETE CASCADE
);

CREATE TABLE order_line (
  customer_id INT UNSIGNED NOT NULL,
  order_no INT NOT NULL,
  line_no SMALLINT NOT NULL,
  sku CHAR(8) NOT NULL REFERENCES product(sku),
  qty INT NOT NULL DEFAULT 1,
  PRIMARY KEY (customer_id, order_no, line_no),
  KEY ix_sku (sku)
);
ALTER TABLE order_line ADD CONSTRAINT fk_line_order
  FOREIGN KEY (order_no, customer_id) REFERENCES orders (order_no, customer_id);

INSERT INTO customer (name) VALUES ('O\'Brien; a');
ALTER TABLE orders MODIFY order_no INT NOT NULL AUTO_INCREMENT;
CREATE INDEX ix_title ON product (title);
CREATE ALGORITHM=UNDEFINED VIEW `order_total` AS
  SELECT o.*, SUM(l.qty) AS items
  FROM orders o JOIN order_line l ON l.order_no = o.order_no GROUP BY o.customer_id, o.order_no;
