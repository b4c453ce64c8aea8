/*
 * Turns a SQL script file into a Database of tables, views, primary keys and foreign keys.
 * parseDDL sets the per-run state (vendor, quote, db, tables) and splits the text with
 * extractCommands. For each statement, tokenize fills tokens and readStatement hands it to
 * readTable, readView or readAlter, which walk the shared tokens through pos with peek, next,
 * accept and expect. Every table read, imported or not, stays in tables so that later views and
 * ALTER statements can find it. Foreign keys are resolved against tables only after the last
 * statement, in linkForeignKeys; the readers rely on this state, so they belong under parseDDL.
 */
package com.evdalor.firestorm.dbimport.ddl;

import com.evdalor.firestorm.api.JavaNaming;
import com.evdalor.firestorm.api.database.DDLParser;
import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;
import com.evdalor.firestorm.dbimport.DbImportFilter;
import com.evdalor.firestorm.dbimport.vendor.MySqlPlugin;
import com.evdalor.firestorm.dbimport.vendor.PostgreSqlPlugin;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.ForeignKeyColumn;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.dom.ViewDao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Reads the CREATE TABLE, CREATE VIEW and ALTER TABLE ... ADD PRIMARY KEY / FOREIGN KEY statements
 * of a SQL script into a Database, with a small tokenizer and a reader for just those statements.
 * Other statements are skipped; one that cannot be read is logged with its text and the rest go on.
 */
public class DDLParserImpl implements DDLParser
{
	protected static final Logger logger = Logger.getLogger(DDLParserImpl.class);

	/**
	 * Vendor type names as java.sql.Types names (spaces written '_'); '+' marks a type that counts
	 * up by itself; "mysql." and "postgres." entries hold for that vendor only. A name of several
	 * words that is not listed goes by its first word (INT UNSIGNED as INT).
	 */
	protected static final String ALIASES = "INT=INTEGER INT4=INTEGER INT2=SMALLINT INT8=BIGINT MEDIUMINT=INTEGER"
		+ " SERIAL=INTEGER+ SERIAL4=INTEGER+ BIGSERIAL=BIGINT+ SERIAL8=BIGINT+ SMALLSERIAL=SMALLINT+"
		+ " SERIAL2=SMALLINT+ mysql.SERIAL=BIGINT+ BOOL=BOOLEAN DATETIME=TIMESTAMP TIMESTAMPTZ=TIMESTAMP TIMETZ=TIME YEAR=DATE"
		+ " CHARACTER=CHAR CHARACTER_VARYING=VARCHAR CHAR_VARYING=VARCHAR VARCHAR2=VARCHAR NVARCHAR2=NVARCHAR NUMBER=NUMERIC"
		+ " DEC=DECIMAL FLOAT4=REAL FLOAT8=DOUBLE MONEY=DOUBLE TEXT=LONGVARCHAR TINYTEXT=VARCHAR"
		+ " MEDIUMTEXT=LONGVARCHAR LONGTEXT=LONGVARCHAR BYTEA=BINARY RAW=VARBINARY LONG=LONGVARCHAR"
		+ " LONG_RAW=LONGVARBINARY TINYBLOB=VARBINARY MEDIUMBLOB=LONGVARBINARY LONGBLOB=LONGVARBINARY"
		+ " ENUM=CHAR SET=CHAR IMAGE=LONGVARBINARY postgres.TEXT=VARCHAR mysql.BLOB=LONGVARBINARY"
		+ " mysql.FLOAT=REAL";
	/**
	 * Filled once by the static block from ALIASES: the text before '=' is the key and the rest is
	 * the value, so "mysql.SERIAL=BIGINT+" maps mysql.SERIAL to BIGINT+.
	 */
	protected static final Map ALIAS = new HashMap();
	/** Words that end a column's type. */
	protected static final List COLUMN_WORDS = Arrays.asList(("NOT NULL DEFAULT PRIMARY KEY UNIQUE REFERENCES CHECK"
		+ " CONSTRAINT AUTO_INCREMENT AUTOINCREMENT IDENTITY GENERATED COMMENT COLLATE CHARACTER CHARSET ON AS").split(" "));
	/** Words that start a constraint or index rather than a column in CREATE TABLE. */
	protected static final List TABLE_WORDS = Arrays.asList(
		"CONSTRAINT PRIMARY UNIQUE FOREIGN KEY INDEX CHECK FULLTEXT SPATIAL EXCLUDE".split(" "));
	/** Words after CREATE that show the statement makes neither a table nor a view. */
	protected static final List CREATE_STOP = Arrays.asList(
		"INDEX FUNCTION PROCEDURE TRIGGER SEQUENCE SCHEMA DATABASE TYPE DOMAIN EXTENSION EVENT ON FOR AS (".split(" "));

	static
	{
		// Pairs are split at single spaces and each must hold an '='; without one, substring(0,
		// -1) throws and the class fails to load.
		String[] pair = ALIASES.split(" ");
		for (int i = 0; i < pair.length; i++)
		{
			int eq = pair[i].indexOf('=');
			ALIAS.put(pair[i].substring(0, eq), pair[i].substring(eq + 1));
		}
	}

	protected DbImportFilter filter;
	protected DbImportConfig config;
	protected DbVendorPlugin plugin;
	/** "mysql", "postgres" or "" */
	protected String vendor;
	/**
	 * The vendor's identifier quote, '`' for MySQL and '"' otherwise; name() strips only this
	 * character, so under MySQL a double-quoted token keeps its quotes.
	 */
	protected char quote;
	protected Database db;
	/** Tables and views read so far by upper case name. */
	protected Map tables;
	/** Columns of the first UNIQUE constraint of the table being read. */
	protected List firstUnique;
	/** Tables the view being read selects from, by upper case name and alias. */
	protected Map named;
	/**
	 * Holds the tokens of the statement being read and the cursor into them; readStatement resets
	 * both, and every reader moves pos forward as it consumes tokens.
	 */
	protected List tokens;
	protected int pos;

	/**
	 * @return the statements of a script: split at ';' outside quoted text and comments, comments
	 *         left out except the text of MySQL's /*!version comments, trimmed, empty ones dropped
	 */
	public static String[] extractCommands(BufferedReader reader) throws IOException
	{
		// Reads standard text, where a backslash is a plain character and '#' does not start a
		// comment.
		return extractCommands(reader, false);
	}

	/** @param mysql true for MySQL's text: a backslash escapes the next character in quoted text, # starts a comment */
	public static String[] extractCommands(BufferedReader reader, boolean mysql) throws IOException
	{
		// The whole script is read into memory first, so the comment and quote scans can look
		// ahead with indexOf and startsWith.
		StringBuffer all = new StringBuffer();
		char[] buf = new char[4096];
		for (int n; (n = reader.read(buf)) > 0; )
		{
			all.append(buf, 0, n);
		}
		String s = all.toString();
		List commands = new ArrayList();
		StringBuffer command = new StringBuffer();
		boolean mysqlCode = false;
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '/' && s.startsWith("*!", i + 1))
			{
				for (i += 3; i < s.length() && Character.isDigit(s.charAt(i)); i++)
				{
				}
				// Steps back one because the loop's i++ would otherwise skip the first character
				// after the digits.
				i--;
				mysqlCode = true;
			}
			else if (mysqlCode && c == '*' && s.startsWith("/", i + 1))
			{
				i++;
				mysqlCode = false;
				command.append(' ');
			}
			else if (c == '-' && s.startsWith("-", i + 1) || mysql && c == '#')
			{
				i = s.indexOf('\n', i) < 0 ? s.length() : s.indexOf('\n', i);
				command.append('\n');
			}
			else if (c == '/' && s.startsWith("*", i + 1))
			{
				i = s.indexOf("*/", i + 2) < 0 ? s.length() : s.indexOf("*/", i + 2) + 1;
				command.append(' ');
			}
			else if (c == '\'' || c == '"' || c == '`')
			{
				int end = closingQuote(s, i, mysql);
				command.append(s.substring(i, end + 1));
				i = end;
			}
			else if (c == ';')
			{
				addCommand(commands, command);
			}
			else
			{
				command.append(c);
			}
		}
		// Text after the last ';' still forms a statement.
		addCommand(commands, command);
		return (String[]) commands.toArray(new String[commands.size()]);
	}

	/** @return the index of the quote that ends the quoted text starting at i, else the last index */
	protected static int closingQuote(String s, int i, boolean backslash)
	{
		char c = s.charAt(i);
		int j = i + 1;
		// A doubled quote stays inside the text, because the body skips its second half. With
		// backslash on, a '\' skips the next character, except in `backquoted` names. Example
		// 'it''s': the quote at 3 is doubled, so j goes to 4 and then 5, and the loop stops at the
		// quote at 6, which is returned.
		for (; j < s.length() && (s.charAt(j) != c || s.startsWith(c + "" + c, j)); j++)
		{
			if (s.charAt(j) == c || backslash && c != '`' && s.charAt(j) == '\\')
			{
				j++;
			}
		}
		// An unterminated quote yields the last index, so a caller's substring(i, end + 1) stays
		// inside the string.
		return Math.min(j, s.length() - 1);
	}

	private static void addCommand(List commands, StringBuffer command)
	{
		// Trims the gathered text and keeps it only if something is left; the buffer is always
		// emptied for the next statement.
		if (command.toString().trim().length() > 0)
		{
			commands.add(command.toString().trim());
		}
		command.setLength(0);
	}

	public Database parseDDL(DbImportFilter filter, DbImportConfig config, DbVendorPlugin plugin, File file)
		throws IOException
	{
		this.filter = filter;
		this.config = config;
		this.plugin = plugin;
		// The plugin's class picks the dialect; any other plugin gets the standard reading with
		// '"' quotes.
		vendor = plugin instanceof MySqlPlugin ? "mysql" : plugin instanceof PostgreSqlPlugin ? "postgres" : "";
		quote = vendor.equals("mysql") ? '`' : '"';
		db = new Database();
		tables = new HashMap();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		String[] command;
		try
		{
			command = extractCommands(reader, vendor.equals("mysql"));
		}
		finally
		{
			reader.close();
		}
		// Statements are read in script order, so a view or ALTER TABLE finds only the tables
		// created before it.
		for (int i = 0; i < command.length; i++)
		{
			try
			{
				readStatement(command[i]);
			}
			catch (RuntimeException e)
			{
				// A failing statement is logged and dropped; readTable adds its table to db only
				// at its end, so a table cut short adds nothing.
				logger.warn("Statement not read (" + e.getMessage() + "), skipped: " + command[i]);
			}
		}
		// Runs after all statements so that keys may point at tables created later in the script.
		linkForeignKeys();
		return db;
	}

	/** Splits a statement into words, quoted names and texts, and single other characters. */
	protected List tokenize(String sql)
	{
		List list = new ArrayList();
		for (int i = 0; i < sql.length(); )
		{
			char c = sql.charAt(i);
			int j = i + 1;
			if (c == '\'' || c == '"' || c == '`')
			{
				// A quoted token runs through its closing quote, with both quotes included.
				j = closingQuote(sql, i, vendor.equals("mysql")) + 1;
			}
			else if (Character.isLetterOrDigit(c) || c == '_')
			{
				// A word starts with a letter, digit or '_' and may go on with '$' and '#'. Every
				// other character is a token of its own, so "a.b(10)" gives a . b ( 10 ) and
				// "10.5" gives 10 . 5.
				while (j < sql.length() && (Character.isLetterOrDigit(sql.charAt(j)) || "_$#".indexOf(sql.charAt(j)) >= 0))
				{
					j++;
				}
			}
			// Whitespace only separates tokens.
			if (!Character.isWhitespace(c))
			{
				list.add(sql.substring(i, j));
			}
			i = j;
		}
		return list;
	}

	protected void readStatement(String sql)
	{
		tokens = tokenize(sql);
		pos = 0;
		if (accept("CREATE"))
		{
			// Passes over words such as OR REPLACE or TEMPORARY between CREATE and TABLE/VIEW. A
			// CREATE_STOP word ends the scan, so CREATE INDEX ... ON t is left unread rather than
			// reaching a later word.
			while (pos < tokens.size() && !is("TABLE") && !is("VIEW") && !CREATE_STOP.contains(peek().toUpperCase()))
			{
				pos++;
			}
			if (accept("TABLE"))
			{
				readTable();
			}
			else if (accept("VIEW"))
			{
				readView();
			}
		}
		else if (accept("ALTER") && accept("TABLE"))
		{
			readAlter();
		}
	}

	protected void readTable()
	{
		ifExists();
		String name = readName();
		// a table left out is still read: views take their column types from it
		boolean wanted = config.isImportTables() && filter.accept(DbImportFilter.TABLE, name);
		TableDao table = new TableDao(name);
		table.setJavaName(JavaNaming.createJavaClassName(name));
		// firstUnique belongs to one table, so it is reset before the body is read.
		firstUnique = null;
		expect("(");
		do
		{
			// Each item is a column or a table constraint; skipItem then discards whatever the
			// reader left, up to the next ',' or ')' at this level.
			String word = peek().toUpperCase();
			// KEY and INDEX start an index in MySQL; elsewhere they may name a column
			if (TABLE_WORDS.contains(word) && (vendor.equals("mysql") || !word.equals("KEY") && !word.equals("INDEX")))
			{
				readConstraint(table);
			}
			else
			{
				readColumn(table);
			}
			skipItem();
		}
		while (accept(","));
		expect(")");
		// With no declared primary key and treatUniqueIndexAsPk set, the first UNIQUE becomes the
		// key: UNIQUE (a, b) gives key (a, b), and addKey sets both columns not null.
		for (int i = 0; !table.hasPrimaryKey() && config.isTreatUniqueIndexAsPk() && firstUnique != null
			&& i < firstUnique.size(); i++)
		{
			addKey(table, (String) firstUnique.get(i));
		}
		// A second CREATE of the same name takes the earlier object out of db before this one goes
		// in.
		replace(name);
		if (wanted)
		{
			db.addTable(table);
		}
		// The table is kept even when not wanted, under its upper case name so that lookups ignore
		// case.
		tables.put(name.toUpperCase(), table);
	}

	/** Reads a column definition: name, type with precision and scale, and inline constraints. */
	protected void readColumn(TableDao table)
	{
		String name = name(next());
		List type = new ArrayList();
		StringBuffer text = new StringBuffer();
		String base = "";
		// Gathers the type tokens up to a ',' or ')' outside parentheses, or up to a COLUMN_WORDS
		// word once the type has begun. The first token is always taken, so a type that begins
		// with such a word, like CHARACTER, is still read.
		for (int depth = 0; pos < tokens.size(); pos++)
		{
			String t = peek();
			if (depth == 0 && (t.equals(",") || t.equals(")") || text.length() > 0 && COLUMN_WORDS.contains(t.toUpperCase())))
			{
				break;
			}
			// Words outside parentheses build base, joined by '_': "double precision" gives
			// DOUBLE_PRECISION and "int unsigned" gives INT_UNSIGNED. Numbers and anything in
			// parentheses are left out.
			if (depth == 0 && Character.isLetter(t.charAt(0)))
			{
				base += (base.length() > 0 ? "_" : "") + t.toUpperCase();
			}
			depth += t.equals("(") ? 1 : t.equals(")") ? -1 : 0;
			// text rebuilds the type as written, with a space only between two words: the tokens
			// numeric ( 10 , 2 ) give "numeric(10,2)", while "character varying(20)" keeps its
			// space.
			if (text.length() > 0 && Character.isLetterOrDigit(t.charAt(0)) && "(,.".indexOf(text.charAt(text.length() - 1)) < 0)
			{
				text.append(' ');
			}
			text.append(t);
			type.add(t);
		}
		// The whole name is looked up first, then its first word, and otherwise the first word
		// itself is used. INT_UNSIGNED is not listed, so INT gives INTEGER; DOUBLE_PRECISION falls
		// back to DOUBLE.
		String first = base.indexOf('_') < 0 ? base : base.substring(0, base.indexOf('_'));
		String jdbc = alias(base, alias(first, first));
		// A trailing '+' marks a serial type and is cut off before the JDBC type is looked up.
		boolean serial = jdbc.endsWith("+");
		jdbc = serial ? jdbc.substring(0, jdbc.length() - 1) : jdbc;
		int open = type.indexOf("(");
		// Precision and scale are the tokens after the first '(' and after the comma: (10,2) gives
		// 10 and 2, (20) gives 20 and 0, and a non-numeric (MAX) gives 0.
		int precision = open >= 0 && open + 1 < type.size() ? number((String) type.get(open + 1)) : 0;
		int scale = open >= 0 && open + 3 < type.size() && type.get(open + 2).equals(",") ? number((String) type.get(open + 3)) : 0;
		TableDaoColumn column = config.createColumn(name, text.toString(), JdbcTypeHelper.getTypeId(jdbc), precision, scale);
		table.addColumn(column);
		// A serial column is not null and gets the sequence named from its table and column: table
		// orders with column id gives orders_id_seq.
		if (serial)
		{
			column.setNullable(false);
			autoIncrement(column, table.getSqlName() + "_" + name + "_seq");
		}
		// Scans the rest of the definition, up to the column's ',' or ')', for inline constraints;
		// words it does not know are passed over.
		while (pos < tokens.size() && !is(",") && !is(")"))
		{
			String t = next().toUpperCase();
			// For a group such as CHECK (...) or DEFAULT (expression), pos steps back so that
			// skipGroup finds its '('.
			if (t.equals("("))
			{
				pos--;
				skipGroup();
			}
			else if (t.equals("NOT") && accept("NULL"))
			{
				column.setNullable(false);
			}
			else if (t.equals("NULL"))
			{
				column.setNullable(true);
			}
			else if (t.equals("DEFAULT") && accept("NEXTVAL"))
			{
				// In DEFAULT nextval('s'), the tokens after NEXTVAL are '(' and the quoted name,
				// so pos + 1 holds the name; literal strips the quotes and gives s.
				autoIncrement(column, literal((String) tokens.get(pos + 1)));
			}
			else if ((t.equals("DEFAULT") || t.equals("CONSTRAINT")) && !is("("))
			{
				// Skips the default value or constraint name that follows; a parenthesized default
				// is left to the '(' branch.
				pos++;
			}
			else if (t.equals("PRIMARY") || t.equals("KEY"))
			{
				accept("KEY");
				addKey(table, name);
			}
			else if (t.equals("UNIQUE"))
			{
				accept("KEY");
				column.setUnique(true);
				// Only the first UNIQUE of the table is remembered.
				firstUnique = firstUnique == null ? Collections.singletonList(name) : firstUnique;
			}
			else if (t.equals("REFERENCES"))
			{
				readReferences(table, Collections.singletonList(name));
			}
			else if (t.equals("AUTO_INCREMENT") || t.equals("AUTOINCREMENT") || t.equals("IDENTITY"))
			{
				autoIncrement(column, null);
				// an identity column is never null
				column.setNullable(column.isNullable() && !t.equals("IDENTITY"));
			}
		}
	}

	/** Reads [CONSTRAINT name] PRIMARY KEY, FOREIGN KEY or UNIQUE; leaves other constraints unread. */
	protected void readConstraint(TableDao table)
	{
		if (accept("CONSTRAINT"))
		{
			// Skips the constraint's name.
			pos++;
		}
		if (accept("PRIMARY"))
		{
			// readNames passes over KEY and any index name before the column list.
			List names = readNames();
			for (int i = 0; i < names.size(); i++)
			{
				addKey(table, (String) names.get(i));
			}
		}
		else if (accept("FOREIGN"))
		{
			List names = readNames();
			expect("REFERENCES");
			readReferences(table, names);
		}
		else if (accept("UNIQUE"))
		{
			List names = readNames();
			// A single-column UNIQUE marks that column, while a UNIQUE over several columns only
			// counts toward firstUnique. Any other constraint (CHECK, INDEX, MySQL's KEY) reads
			// nothing here and is skipped by the caller.
			if (names.size() == 1 && findColumn(table, (String) names.get(0)) != null)
			{
				findColumn(table, (String) names.get(0)).setUnique(true);
			}
			firstUnique = firstUnique == null ? names : firstUnique;
		}
	}

	/** Reads the part after REFERENCES into a foreign key of the columns. */
	protected void readReferences(TableDao table, List columns)
	{
		ForeignKey key = new ForeignKey();
		key.setReferencedTable(readName());
		// Referenced columns are optional; a missing one stays null, and linkForeignKeys puts the
		// parent's primary key column in its place.
		List refs = is("(") ? readNames() : new ArrayList();
		for (int i = 0; i < columns.size(); i++)
		{
			// columnName keeps the case in which the column was declared.
			key.addColumn(new ForeignKeyColumn(columnName(table, (String) columns.get(i)),
				i < refs.size() ? (String) refs.get(i) : null));
		}
		table.addForeignKey(key);
		if (accept("MATCH"))
		{
			pos++;
		}
		// Skips each ON DELETE/UPDATE action. pos steps over DELETE or UPDATE; NO ACTION and SET
		// NULL/DEFAULT then take two words, and CASCADE or RESTRICT takes one. For example, ON
		// DELETE SET NULL consumes ON, DELETE, SET and NULL.
		while (accept("ON"))
		{
			pos++;
			if (!accept("NO"))
			{
				accept("SET");
			}
			pos++;
		}
	}

	/**
	 * ALTER TABLE: ADD [CONSTRAINT n] PRIMARY KEY|FOREIGN KEY|UNIQUE; ALTER [COLUMN] c SET DEFAULT
	 * nextval(..) and MODIFY [COLUMN] c ... AUTO_INCREMENT make c count up by itself.
	 */
	protected void readAlter()
	{
		ifExists();
		// Passes over an ONLY before the name.
		accept("ONLY");
		// A table not read before leaves the loop unrun, so the statement changes nothing. A table
		// that was read but not imported still takes the changes.
		TableDao table = (TableDao) tables.get(readName().toUpperCase());
		while (table != null && pos < tokens.size())
		{
			if (accept("ADD"))
			{
				// ADD COLUMN and other additions read nothing in readConstraint and are skipped by
				// skipItem.
				readConstraint(table);
			}
			else if (accept("ALTER") || accept("MODIFY"))
			{
				accept("COLUMN");
				// read like a column definition ("SET" taken for its type)
				TableDao scratch = new TableDao(table.getSqlName());
				// A scratch table of the same name gives a serial column the same sequence name as
				// readTable would, and keeps readColumn's other effects off the real table.
				readColumn(scratch);
				TableDaoColumn read = scratch.getColumnList()[0];
				TableDaoColumn column = findColumn(table, read.getSqlName());
				// Only a column that comes out auto increment is changed; other ALTER COLUMN
				// actions have no effect.
				if (column != null && read.isAutoIncrement())
				{
					autoIncrement(column, read.getSequenceName());
				}
			}
			skipItem();
			// Several actions are separated by ','; anything else ends the statement.
			if (!accept(","))
			{
				break;
			}
		}
	}

	/** Reads a view; its columns are those of the select list, typed like the table columns they show. */
	protected void readView()
	{
		ifExists();
		String name = readName();
		// A view that is left out is not put in tables either, so later views cannot take column
		// types from it.
		if (!config.isImportViews() || !filter.accept(DbImportFilter.VIEW, name))
		{
			return;
		}
		List names = is("(") ? readNames() : new ArrayList();
		// Passes over options, such as a WITH clause, up to AS; a view without AS runs out of
		// tokens and next throws.
		while (!accept("AS"))
		{
			next();
		}
		expect("SELECT");
		if (!accept("DISTINCT"))
		{
			accept("ALL");
		}
		List items = new ArrayList();
		List item = new ArrayList();
		// Splits the select list into items at commas outside parentheses, up to the first FROM at
		// that level.
		for (int depth = 0; pos < tokens.size() && !(depth == 0 && is("FROM")); pos++)
		{
			if (depth == 0 && is(","))
			{
				items.add(item);
				item = new ArrayList();
				continue;
			}
			depth += is("(") ? 1 : is(")") ? -1 : 0;
			item.add(peek());
		}
		items.add(item);
		List from = new ArrayList();
		// named starts with every table under its name; aliases are added as the FROM part is
		// scanned.
		named = new HashMap(tables);
		for (; pos < tokens.size(); pos++)
		{
			// Tests every token after FROM as a table name, including those in JOIN and WHERE
			// parts; each table is listed once, in the order first met.
			Object table = tables.get(name(peek()).toUpperCase());
			if (table != null && !from.contains(table))
			{
				from.add(table);
			}
			// the word after a table name (or after its AS) may be its alias
			String after = pos + 1 < tokens.size() ? (String) tokens.get(pos + 1) : "";
			// FROM orders o JOIN customers AS c maps O to orders and C to customers; the word
			// after a table name is mapped even when it is a keyword.
			int alias = after.equalsIgnoreCase("AS") ? pos + 2 : pos + 1;
			if (table != null && alias < tokens.size())
			{
				named.put(name((String) tokens.get(alias)).toUpperCase(), table);
			}
		}
		List labels = new ArrayList();
		List sources = new ArrayList();
		for (int i = 0; i < items.size(); i++)
		{
			readSelectItem((List) items.get(i), from, labels, sources);
		}
		ViewDao view = new ViewDao(name);
		view.setJavaName(JavaNaming.createJavaClassName(name));
		// Makes one column per declared name or per select column, whichever list is longer. With
		// names (a, b) and a select of three columns, the third column keeps its select label.
		for (int i = 0; i < Math.max(names.size(), labels.size()); i++)
		{
			String label = i < names.size() ? (String) names.get(i) : (String) labels.get(i);
			// An item with no name, such as an expression without an alias, is named COLUMN plus
			// its position, for example COLUMN3.
			label = label == null ? "COLUMN" + (i + 1) : label;
			TableDaoColumn source = i < sources.size() ? (TableDaoColumn) sources.get(i) : null;
			// A column with no table column behind it is a nullable VARCHAR.
			TableDaoColumn column = source == null ? config.createColumn(label, "VARCHAR", Types.VARCHAR, 0, 0)
				: config.createColumn(label, source.getSqlType(), source.getJdbcType(), source.getPrecision(), source.getScale());
			column.setNullable(source == null || source.isNullable());
			view.addColumn(column);
		}
		replace(name);
		db.addView(view);
		tables.put(name.toUpperCase(), view);
	}

	/** Drops the table or view of that name read before: a script may create an object again. */
	protected void replace(String name)
	{
		// Views are held in tables too and are taken as TableDao; the instanceof test sends each
		// kind to its own removal.
		TableDao old = (TableDao) tables.get(name.toUpperCase());
		if (old instanceof ViewDao)
		{
			db.removeView(old.getSqlName());
		}
		else if (old != null)
		{
			db.removeTable(old.getSqlName());
		}
	}

	/**
	 * Adds the name and the table column (each null when unknown) of one select item; [q.]* adds
	 * all columns of table q or of the tables read from.
	 */
	protected void readSelectItem(List item, List from, List labels, List sources)
	{
		int n = item.size();
		String last = (String) item.get(n - 1);
		if (last.equals("*"))
		{
			// For q.* the qualifier is at n - 3 (tokens q . *); a bare * gives index -2, so
			// tablesNamed returns every table read from.
			List list = tablesNamed(item, n - 3, from);
			for (int i = 0; i < list.size(); i++)
			{
				TableDaoColumn[] column = ((TableDao) list.get(i)).getColumnList();
				for (int j = 0; j < column.length; j++)
				{
					labels.add(column[j].getSqlName());
					sources.add(column[j]);
				}
			}
			return;
		}
		String before = n > 1 ? ((String) item.get(n - 2)).toUpperCase() : "";
		// A trailing word is an alias when it follows AS, a ')' as in count(*) n, or another word
		// as in o.id oid; end then marks where the expression stops.
		boolean alias = n > 1 && isWord(last) && (before.equals("AS") || before.equals(")") || isWord(before));
		int end = !alias ? n : before.equals("AS") ? n - 2 : n - 1;
		// The expression counts as a plain column only if it has an odd length and alternates
		// word, '.', word. id, o.id and s.o.id qualify; o.id + 1 does not.
		boolean plain = end % 2 == 1;
		for (int i = 0; i < end; i++)
		{
			plain &= i % 2 == 1 ? item.get(i).equals(".") : isWord((String) item.get(i));
		}
		String column = plain ? name((String) item.get(end - 1)) : null;
		TableDaoColumn source = null;
		// The word before the column (at end - 3) picks the table. Without one, the tables read
		// from are searched in order, and the first that has the column wins.
		List list = plain ? tablesNamed(item, end - 3, from) : from;
		for (int i = 0; plain && i < list.size() && source == null; i++)
		{
			source = findColumn((TableDao) list.get(i), column);
		}
		// An expression without an alias gets a null label here, and readView numbers it.
		labels.add(alias ? name(last) : column);
		sources.add(source);
	}

	/** @return the table named by the item's word at index (a qualifier), else the tables read from */
	protected List tablesNamed(List item, int index, List from)
	{
		// Looks up the qualifier among table names and aliases; an unknown qualifier falls back to
		// all the tables read from.
		Object table = index >= 0 ? named.get(name((String) item.get(index)).toUpperCase()) : null;
		return table != null ? Collections.singletonList(table) : from;
	}

	/** Names the referenced tables and columns as they were read; drops keys to tables not imported. */
	protected void linkForeignKeys()
	{
		// Only the tables in db, the imported ones, are linked.
		TableDao[] table = db.getTableList();
		for (int i = 0; i < table.length; i++)
		{
			ForeignKey[] key = table[i].getForeignKeyList();
			for (int j = 0; j < key.length; j++)
			{
				TableDao parent = (TableDao) tables.get(key[j].getReferencedTable().toUpperCase());
				// Drops a key whose parent was never read, or whose parent db does not hold as
				// that very object because it was not imported.
				if (parent == null || db.getTable(parent.getSqlName()) != parent)
				{
					table[i].removeForeignKey(key[j]);
					continue;
				}
				key[j].setReferencedTable(parent.getSqlName());
				String[] pk = parent.getPrimaryKeyColumnSqlNames();
				ForeignKeyColumn[] column = key[j].getColumnList();
				for (int k = 0; k < column.length; k++)
				{
					String ref = column[k].getRefSqlName();
					// Given referenced columns take the parent's declared case. Missing ones take
					// the parent's key columns by position: REFERENCES customers with key (id)
					// gives id, and a column past the end of the key stays null.
					column[k].setRefSqlName(ref != null ? columnName(parent, ref) : k < pk.length ? pk[k] : null);
				}
			}
		}
	}

	/** @return the table's column of that name, case ignored, or null */
	protected TableDaoColumn findColumn(TableDao table, String name)
	{
		TableDaoColumn[] column = table.getColumnList();
		for (int i = 0; i < column.length; i++)
		{
			if (column[i].getSqlName().equalsIgnoreCase(name))
			{
				return column[i];
			}
		}
		return null;
	}

	/** @return the SQL name of the table's column of that name (case ignored), else the name */
	protected String columnName(TableDao table, String name)
	{
		TableDaoColumn column = findColumn(table, name);
		return column == null ? name : column.getSqlName();
	}

	protected void addKey(TableDao table, String name)
	{
		// The key is created on first use, so repeated calls build one key of several columns in
		// call order.
		if (table.getPrimaryKey() == null)
		{
			table.setPrimaryKey(table.createPrimaryKey());
		}
		table.getPrimaryKey().addColumn(columnName(table, name));
		// Key columns are set not null; a name with no matching column is still added to the key
		// as given.
		if (findColumn(table, name) != null)
		{
			findColumn(table, name).setNullable(false);
		}
	}

	/** Marks a column that counts up by itself; a vendor with sequences takes the sequence name. */
	protected void autoIncrement(TableDaoColumn column, String sequence)
	{
		column.setAutoIncrement(true);
		if (sequence != null && plugin.supportsSequences())
		{
			column.setSequenceName(sequence);
		}
	}

	/** @return the type name this vendor's type name stands for, else the default */
	protected String alias(String name, String dflt)
	{
		// The vendor's own entry wins: for MySQL, SERIAL gives BIGINT+ rather than INTEGER+. With
		// no vendor the key starts with '.', which no entry has.
		String alias = (String) ALIAS.get(vendor + "." + name);
		alias = alias != null ? alias : (String) ALIAS.get(name);
		return alias != null ? alias : dflt;
	}

	/** Reads ( name [...], ... ), skipping any words before the parenthesis. */
	protected List readNames()
	{
		List names = new ArrayList();
		// Passes over words before '('; with no '(' left, next throws.
		while (!accept("("))
		{
			next();
		}
		do
		{
			// Keeps only each entry's first token; skipItem drops ASC, DESC or a prefix length, so
			// (a(10) DESC, b) gives [a, b].
			names.add(name(next()));
			skipItem();
		}
		while (accept(","));
		expect(")");
		return names;
	}

	/** @return a name that may be qualified (schema.table): its last part */
	protected String readName()
	{
		String name = name(next());
		// public.orders gives orders, with each part unquoted.
		while (accept("."))
		{
			name = name(next());
		}
		return name;
	}

	protected void ifExists()
	{
		// Takes IF EXISTS as well as IF NOT EXISTS.
		if (accept("IF"))
		{
			accept("NOT");
			expect("EXISTS");
		}
	}

	/** Moves to the next ',' or ')' outside parentheses, or the end. */
	protected void skipItem()
	{
		// depth counts nested parentheses; the ',' or ')' where the skip stops is not consumed.
		for (int depth = 0; pos < tokens.size() && (depth > 0 || !is(",") && !is(")")); pos++)
		{
			depth += is("(") ? 1 : is(")") ? -1 : 0;
		}
	}

	/** Moves past the parenthesized group that starts here. */
	protected void skipGroup()
	{
		expect("(");
		skipItem();
		while (accept(","))
		{
			skipItem();
		}
		expect(")");
	}

	protected String name(String token)
	{
		// The length > 1 test keeps a lone quote character as it is.
		return token.length() > 1 && token.charAt(0) == quote ? token.substring(1, token.length() - 1) : token;
	}

	protected static String literal(String token)
	{
		return token.startsWith("'") ? token.substring(1, token.length() - 1) : token;
	}

	protected boolean isWord(String token)
	{
		return Character.isLetter(token.charAt(0)) || token.charAt(0) == '_' || token.charAt(0) == quote;
	}

	protected static int number(String token)
	{
		// Any token other than plain digits gives 0.
		return token.matches("\\d+") ? Integer.parseInt(token) : 0;
	}

	protected String peek()
	{
		// Returns "" at the end, so is and accept fail there instead of throwing, while next
		// throws.
		return pos < tokens.size() ? (String) tokens.get(pos) : "";
	}

	protected String next()
	{
		if (pos >= tokens.size())
		{
			throw new IllegalArgumentException("unexpected end");
		}
		return (String) tokens.get(pos++);
	}

	protected boolean is(String word)
	{
		return peek().equalsIgnoreCase(word);
	}

	protected boolean accept(String word)
	{
		if (!is(word))
		{
			return false;
		}
		pos++;
		return true;
	}

	protected void expect(String word)
	{
		if (!accept(word))
		{
			throw new IllegalArgumentException("'" + word + "' expected at '" + peek() + "'");
		}
	}
}
