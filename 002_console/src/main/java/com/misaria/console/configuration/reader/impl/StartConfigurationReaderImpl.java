/*
 * Reads the two required JVM parameters that name the control working directory and the control
 * configuration file, wraps each in a File, and turns parser failures into
 * ConfigurationReaderException with the same message.
 */
package com.misaria.console.configuration.reader.impl;

import com.misaria.console.configuration.keys.JVMParam;
import com.misaria.console.configuration.parser.exception.ConfigurationValueParserException;
import com.misaria.console.configuration.parser.impl.JVMParamConfigurationParserImpl;
import com.misaria.console.configuration.parser.interfaces.JVMParamConfigurationParser;
import com.misaria.console.configuration.reader.exception.ConfigurationReaderException;
import com.misaria.console.configuration.reader.interfaces.StartConfigurationReader;
import com.misaria.console.configuration.start.StartConfiguration;

import java.io.File;

public class StartConfigurationReaderImpl implements StartConfigurationReader {

   private final JVMParamConfigurationParser JVMParamConfigurationParser;

   public StartConfigurationReaderImpl() {
       JVMParamConfigurationParser = new JVMParamConfigurationParserImpl();
   }


   @Override
   public StartConfiguration read() throws ConfigurationReaderException {
       try {
           // Both values are required. The paths are neither resolved nor checked, so a relative
           // configuration file path is taken relative to the process's current directory, not the
           // working directory.
           String controlWorkingDirectoryAsString = JVMParamConfigurationParser.getString(
                   JVMParam.CONTROL_WORKING_DIRECTORY, true);
           String controlConfigurationFileAsString = JVMParamConfigurationParser.getString(
                   JVMParam.CONTROL_CONFIGURATION_FILE, true);

           return new StartConfiguration(new File(controlWorkingDirectoryAsString),
                   new File(controlConfigurationFileAsString));
       } catch (ConfigurationValueParserException e) {
           throw new ConfigurationReaderException(e.getMessage(), e);
       }
   }

}
