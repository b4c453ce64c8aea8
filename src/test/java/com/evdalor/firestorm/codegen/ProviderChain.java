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
import java.sql.Statement;
import java.util.Map;

/**
 * Test helper: runs a provider on the test project the way CmdLineCodeGen does after loading it
 * (getProvider, getDefaultOptions, readOptions, readCmdLineOptions, generateCode), and opens H2
 * in memory through a data source of the settings.
 */
public class ProviderChain
{
	/** Generates with the project file src/test/resources/.../shop.xml, its database given the vendor. */
	public static void generate(String target, File out, String vendor) throws Exception
	{
		String xml = new String(Files.readAllBytes(new File("src/test/resources/com/evdalor/firestorm/codegen/shop.xml")
			.toPath()), "UTF-8");
		File file = new File(out.getParentFile(), out.getName() + ".xml");
		Files.write(file.toPath(), xml.replace("<database>", vendor == null ? "<database>"
			: "<database targetDbVendor=\"" + vendor + "\">").getBytes("UTF-8"));
		String[] args = {"-project", file.getPath(), "-target", target, "-output", out.getPath(), "-package", "com.acme.shop"};
		FireStormCmdLine cmd = FireStormCmdLine.parse(args);
		Project project = new ProjectParser(new FireStormConfig()).readProject(new File(cmd.getProjectFile()));
		Provider provider = FireStormConfigHelper.getProvider(cmd.getTarget());
		Map optionsMap = project.getProviderOptions(provider.getProviderId(), true);
		ProviderOptions options = provider.getDefaultOptions(project);
		provider.readOptions(optionsMap, options);
		provider.readCmdLineOptions(args, options);
		provider.generateCode(project, options, new LogProgressListener());
	}

	public static Connection h2(String name) throws Exception
	{
		FireStormConfig config = new FireStormConfig();
		File jar = new File(org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		config.setJdbcDriverClasspath(new String[] {jar.getPath()});
		JdbcDataSourceConfig ds = new JdbcDataSourceConfig(name);
		ds.setDriverClass("org.h2.Driver");
		ds.setUrl("jdbc:h2:mem:" + name);
		ds.setUser("sa");
		ds.setPassword("");
		return JdbcDriverHelper.getConnection(config, ds);
	}

	/** Runs the statements of a script, each ending with ";" at the end of a line. */
	public static void runScript(Connection conn, File script) throws Exception
	{
		String[] sql = new String(Files.readAllBytes(script.toPath()), "UTF-8").split(";\\s*\n");
		try (Statement st = conn.createStatement())
		{
			for (int i = 0; i < sql.length; i++)
				st.execute(sql[i]);
		}
	}
}
