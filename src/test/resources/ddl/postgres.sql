-- library schema for PostgreSQL
CREATE TABLE public.author (
  id SERIAL PRIMARY KEY,
  "Full Name" character varying(100) NOT NULL,
  born date
);
CREATE TABLE book (
  isbn varchar(13) NOT NULL,
  title text NOT NULL,
  price numeric(8,2) CHECK (price > 0),
  CONSTRAINT book_pkey PRIMARY KEY (isbn)
);
CREATE TABLE book_author (
  isbn varchar(13) NOT NULL REFERENCES book ON DELETE SET NULL,
  author_id integer NOT NULL,
  position smallint DEFAULT 1,
  PRIMARY KEY (isbn, author_id)
);
CREATE TABLE IF NOT EXISTS review (
  id bigint NOT NULL,
  isbn varchar(13),
  author_id integer,
  body text,
  created timestamp with time zone DEFAULT now()
);
CREATE SEQUENCE review_id_seq;
ALTER TABLE ONLY public.review ALTER COLUMN id SET DEFAULT nextval('review_id_seq'::regclass);
ALTER TABLE ONLY public.review ADD CONSTRAINT review_pkey PRIMARY KEY (id);
ALTER TABLE review ADD CONSTRAINT review_fk FOREIGN KEY (isbn, author_id) REFERENCES book_author(isbn, author_id);
ALTER TABLE book_author ADD FOREIGN KEY (author_id) REFERENCES author(id);
CREATE FUNCTION touch() RETURNS trigger AS 'begin return new; end' LANGUAGE plpgsql;
CREATE VIEW author_books (author, title) AS
  SELECT a."Full Name", b.title FROM author a JOIN book_author ba ON ba.author_id = a.id JOIN book b ON b.isbn = ba.isbn;
