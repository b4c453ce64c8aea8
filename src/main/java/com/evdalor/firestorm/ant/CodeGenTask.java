/*
 * Runs FireStorm code generation as an Ant task. Ant fills the fields from the task's attributes
 * through the setters. execute checks them, then builds a FireStorm command-line argument array
 * from them. It calls FireStorm.main through reflection, under a security manager that catches
 * exits. Any failure from that call is turned into a BuildException, so the build stops.
 */
package com.evdalor.firestorm.ant;

import com.evdalor.firestorm.Product;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.BasicConfigurator;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.Permissions;

public class CodeGenTask extends Task
{
    protected File src;
    protected File home;
    protected String target;
    protected String platform;
    protected String packageName;
    protected File output;
    protected File config;
    protected String logging;

    public String getDescription()
    {
        return Product.PRODUCT_NAME + " Code Generation Ant Task";
    }

    public void init()
            throws BuildException
    {
        // log4j is configured here, before execute runs, so FireStorm.main later finds a root
        // appender already present and skips its own BasicConfigurator call instead of adding a
        // second console appender.
        super.init();
        BasicConfigurator.configure();
    }

    public void execute()
            throws BuildException
    {
        if (getHome() == null)
        {
            throw new BuildException("You must specify the home attribute");
        }

        if (src == null)
        {
            throw new BuildException("No src project file specified");
        }

        if (!src.exists())
        {
            throw new BuildException("Invalid src project file specified: " + src.getAbsolutePath());
        }

        // The name is matched ignoring case but passed on exactly as written, so target="spring"
        // is accepted and sent as "-target spring".
        if (target == null ||
                (!(target.equalsIgnoreCase("JPA") ||
                target.equalsIgnoreCase("J2SE") ||
                target.equalsIgnoreCase("J2EE") ||
                target.equalsIgnoreCase("SPRING") ||
                target.equalsIgnoreCase("HIBERNATE"))))
        {
            throw new BuildException("Invalid target specified - must be JPA, J2SE, J2EE, SPRING or HIBERNATE");
        }

        if (output == null)
        {
            throw new BuildException("You must specifiy an output directory");
        }

        // This sets a JVM-wide system property before main runs, and it stays set in Ant's JVM
        // after the task finishes.
        System.setProperty("home", getHome().getAbsolutePath());

        try
        {
            // Options come in flag/value pairs. For example, home=/opt/fs, src=p.xml, target=J2EE
            // and output=out give -home /opt/fs -project <abs p.xml> -target J2EE -output <abs
            // out>. Optional attributes left null add no pair at all.
            List argList = new ArrayList();

            argList.add("-home");
            argList.add(getHome().getAbsolutePath());

            argList.add("-project");
            argList.add(src.getAbsolutePath());

            if (target != null)
            {
                argList.add("-target");
                argList.add(target);
            }

            if (output != null)
            {
                argList.add("-output");
                argList.add(output.getAbsolutePath());
            }

            if (logging != null)
            {
                argList.add("-logging");
                argList.add(logging);
            }

            if (config != null)
            {
                argList.add("-config");
                argList.add(config.getAbsolutePath());
            }

            if (packageName != null)
            {
                argList.add("-package");
                argList.add(packageName);
            }

            String[] args = new String[argList.size()];
            argList.toArray(args);

            // The String[] is wrapped in a one-element Object[] so that invoke passes it as main's
            // single parameter rather than spreading it into separate arguments.
            Class[] argType = {args.getClass()};
            Object[] argValue = {args};

            Class main = Class.forName("com.evdalor.firestorm.FireStorm");
            Method method = main.getMethod("main", argType);
            // main ends a failed run with System.exit; while it runs, Ant's security manager turns
            // that exit into an ExitException instead of ending Ant's own JVM.
            Permissions permissions = new Permissions(true);
            permissions.setSecurityManager();
            try
            {
                // The receiver is null because main is static. main catches its own exceptions and
                // calls System.exit(1) on failure, so a failed run surfaces here through the exit
                // trap and not as a normal return.
                method.invoke(null, argValue);
            }
            finally
            {
                // The restore sits in finally so Ant's previous security manager comes back even
                // when the invocation throws.
                permissions.restoreSecurityManager();
            }
        }
        catch (Throwable th)
        {
            // Any failure, including ones wrapped by reflection and the exit of a failed run, is
            // printed and turned into a BuildException so Ant stops the build.
            if (th instanceof InvocationTargetException)
            {
                // InvocationTargetException only wraps the exception raised inside main, so it is
                // unwrapped to report the real message.
                th = th.getCause();
            }
            th.printStackTrace();

            throw new BuildException("Failed to generateDatabaseMatrix ant task due to - " + th.getMessage());
        }
    }

    public String getTarget()
    {
        return target;
    }

    public void setTarget(String target)
    {
        this.target = target;
    }

    public String getPlatform()
    {
        return platform;
    }

    public void setPlatform(String platform)
    {
        this.platform = platform;
    }

    public File getOutput()
    {
        return output;
    }

    public void setOutput(File output)
    {
        this.output = output;
    }

    public File getSrc()
    {
        return src;
    }

    public void setSrc(File src)
    {
        this.src = src;
    }

    public File getHome()
    {
        return home;
    }

    public void setHome(File home)
    {
        this.home = home;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public File getConfig()
    {
        return config;
    }

    public void setConfig(File config)
    {
        this.config = config;
    }

    public String getLogging()
    {
        return logging;
    }

    public void setLogging(String logging)
    {
        this.logging = logging;
    }
}
