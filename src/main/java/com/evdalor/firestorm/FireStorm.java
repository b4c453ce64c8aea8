package com.evdalor.firestorm;

import com.evdalor.common.logging.LogHelper;
import com.evdalor.firestorm.api.codegen.FireStormCmdLine;
import com.evdalor.firestorm.api.codegen.FireStormCmdLineError;
import com.evdalor.firestorm.project.parser.ProjectParserException;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.firestorm.studio.cmdline.CmdLineCodeGen;
import com.evdalor.jingo.JingoRegistryException;
import com.evdalor.jingo.license.LicensingException;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * This is the FireStorm main class. It is responsible for processing
 * command line arguments and starting either the studio GUI or command line
 * code generator.
 */
public class FireStorm
{
    /**
     * Main entry point into FireStorm. Inspects the command line arguments
     * and starts either the studio GUI or the command line code generator.
     *
     * @param args the command line arguments as an array of Strings.
     */
    public static void main(String[] args)
    {
        // Configured first so every log4j call below has a console appender to write to, unless
        // a caller such as the Ant task has already given log4j one.
        if (!Logger.getRootLogger().getAllAppenders().hasMoreElements())
        {
            BasicConfigurator.configure();
        }

        String pInfo = Product.PRODUCT_NAME + " " +
                Product.PRODUCT_VERSION + " (build " +
                Product.PRODUCT_BUILD + ")";

        Logger logger = LogHelper.getDefaultLogger();
        logger.info(pInfo);
        logger.info(Product.COPYRIGHT);
        logger.info("This product includes software developed by the Apache Software Foundation (http://www.apache.org/)");
        logger.info("This product includes software developed by the JDOM Project (http://www.jdom.org/)");
        logger.info("This product includes software developed by the SAX project (http://www.saxproject.org)");
        logger.info("This product includes software developed by the W3C consortium (http://www.w3c.org)");

        try
        {
            // No arguments at all opens the studio GUI; any argument, even an unknown one, goes to
            // command line generation.
            if (args.length == 0)
            {
                // no command line args, use the studio GUI

                StudioImpl.getInstance().loadStudio();
            }
            else
            {
                // we have some args, process them as code generation options

                CmdLineCodeGen.generate(args);
            }
        }
        catch (FireStormCmdLineError ce)
        {
            // A bad command line also shows the usage text after the message; the other known
            // errors show only their message.
            LogHelper.getDefaultLogger().info(ce.getMessage());
            FireStormCmdLine.showUsage();
            bomb();
        }
        catch (ProjectParserException ppe)
        {
            LogHelper.getDefaultLogger().info(ppe.getMessage());
            bomb();
        }
        catch (LicensingException le)
        {
            // License failures go straight to standard output, not the logger, and then wait ten
            // seconds before the exit.
            System.out.println();
            System.out.println(" * " + le.getMessage());
            System.out.println();
            System.out.println("Please visit http://www.vendor.example for a valid license");
            System.out.println();
            pause();
            bomb();
        }
        catch (JingoRegistryException jre)
        {
            LogHelper.getDefaultLogger().info(jre.getMessage());
            bomb();
        }
        catch (Exception e)
        {
            // Unexpected exceptions are the only ones logged at error level with their stack
            // trace.
            LogHelper.getDefaultLogger().error("internal error", e);
            bomb();
        }
    }

    public static void pause()
    {
        try
        {
            // Ten seconds; an interrupt just ends the wait early.
            Thread.sleep(10000);
        }
        catch (InterruptedException e)
        {
            // ignore
        }
    }

    /**
     * Ends the application with a non-zero exit code when a fatal error occurs.
     */
    public static void bomb()
    {
        // Status 1 tells scripts and callers the run failed; it also stops the whole JVM running
        // this code.
        System.exit(1);
    }
}
