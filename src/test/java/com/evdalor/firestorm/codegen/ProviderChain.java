/*
 * Runs a code-generation provider from start to end in the same way as the command line, and opens
 * an in-memory H2 database filled from a script. generate copies the shared shop project next to
 * the output folder and sets the target vendor in the copy. It then parses the arguments, reads
 * the project, finds the provider by target id and layers its options before generating. h2 makes
 * settings whose driver classpath is the H2 jar, connects through a named data source and runs the
 * script one statement at a time.
 */
package com.evdalor.firestorm.codegen;

import com.evdalor.common.progress.LogProgressListener;
import com.evdalor.firestorm.api.codegen.FireStormCmdLine;
import com.evdalor.firestorm.api.codegen.Provider;
import com.evdalor.firestorm.api.codegen.ProviderOptions;
import com.evdalor.firestorm.api.jdbc.JdbcDriverHelper;
import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.config.dom.FireStormConfigHelper;
import com.evdalor.firestorm.config.dom.JdbcDataSourceConfig;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.parser.xml4j.ProjectParser;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Map;

/**
 * Runs a provider on the test project (database of the given vendor) as CmdLineCodeGen does after
 * loading it; opens H2 in memory through a data source of the settings; runs a script.
 */
public class ProviderChain
{
	public static void generate(String target, File out, String vendor) throws Exception
	{
		// The project copy sits beside the output folder, not inside it: an out of /tmp/j2se gives
		// /tmp/j2se.xml, so the copy never mixes with the generated files.
		File file = new File(out.getPath() + ".xml");
		// Only a bare <database> tag matches, and every occurrence gets the targetDbVendor
		// attribute.
		Files.writeString(file.toPath(), Files.readString(new File("src/test/resources/com/evdalor/firestorm/codegen"
			+ "/shop.xml").toPath()).replace("<database>", "<database targetDbVendor=\"" + vendor + "\">"));
		// The same args array goes to parse and, later, to readCmdLineOptions, so -package reaches
		// the provider through both.
		String[] args = {"-project", file.getPath(), "-target", target, "-output", out.getPath(), "-package", "com.acme.shop"};
		FireStormCmdLine cmd = FireStormCmdLine.parse(args);
		Project project = new ProjectParser(new FireStormConfig()).readProject(new File(cmd.getProjectFile()));
		Provider provider = FireStormConfigHelper.getProvider(cmd.getTarget());
		// Options are layered: provider defaults for the project, then the options stored in the
		// project for this provider, then the command line. Each layer overrides the one before,
		// so reordering these calls changes which value wins.
		Map optionsMap = project.getProviderOptions(provider.getProviderId(), true);
		ProviderOptions options = provider.getDefaultOptions(project);
		provider.readOptions(optionsMap, options);
		provider.readCmdLineOptions(args, options);
		provider.generateCode(project, options, new LogProgressListener());
	}

	public static Connection h2(String name, File script) throws Exception
	{
		FireStormConfig config = new FireStormConfig();
		// Finds the jar or folder that the H2 driver class was loaded from, so the driver loads
		// through the configured driver classpath like any driver set by a user.
		File jar = new File(org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		config.setJdbcDriverClasspath(new String[] {jar.getPath()});
		JdbcDataSourceConfig ds = new JdbcDataSourceConfig(name);
		ds.setDriverClass("org.h2.Driver");
		// An H2 mem: database lives only while a connection to it is open, so the returned
		// connection keeps the data alive.
		ds.setUrl("jdbc:h2:mem:" + name);
		ds.setUser("sa");
		ds.setPassword("");
		Connection conn = JdbcDriverHelper.getConnection(config, ds);
		// Splits only where a semicolon is followed by optional whitespace and a newline. A
		// semicolon inside a line never splits, and \s* also swallows blank lines between
		// statements.
		for (String sql : Files.readString(script.toPath()).split(";\\s*\n"))
			conn.createStatement().execute(sql);
		// The caller owns the connection and must close it, and closing it drops the database.
		return conn;
	}
}
