/*
 * Changes one configuration attribute either on the configured main server or on one named
 * microservice running there, depending on whether a microservice name was given. The node is
 * first echoed to check that it answers, then its display name is fetched for messages, falling
 * back to its human-readable id. Each branch reads the current attribute set, sets the one
 * attribute from its string value and writes the whole map back. Every failure is logged and
 * returned as an error result, and not-connected failures are reported as the node name plus the
 * exception message.
 */
package com.misaria.console.command.executor.impl;

import com.misaria.console.command.executor.base.BaseCommandExecutorWithServerCommandRunnerImpl;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.Attributes;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.map.exceptions.ConfigurationAttributesMapException;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.ConfigurationAttribute;

public class SetCommandExecutorImpl extends BaseCommandExecutorWithServerCommandRunnerImpl {

	private final ConfigurationAttribute attribute;
	private final String value;
	/**
	 * Null selects the main server's own configuration; otherwise this names the microservice
	 * whose configuration is changed.
	 */
	private final String microserviceName;

	public SetCommandExecutorImpl( ComponentContainer componentContainer, ConfigurationAttribute configurationAttribute, String value ) {
		this( componentContainer, configurationAttribute, value, null );
	}

	public SetCommandExecutorImpl( ComponentContainer componentContainer, ConfigurationAttribute configurationAttribute, String value, String microserviceName ) {
		super(componentContainer);

		this.attribute = configurationAttribute;
		
		this.value = value;
		this.microserviceName = microserviceName;
	}

	@Override
	public CommandResult execute() {

		// The target is the container's configured main server bean; no node is chosen per call.
		MainServerRunnable node = (MainServerRunnable) componentContainer.getBean( ConfiguredMainServerRunnableImpl.class );

		try {
			// A failing echo stops the command before any read or write; the name is not known
			// yet, so the human-readable id labels the error.
			serverCommandRunner.echoServer( node );
		} catch( ServerCommandRunnerException e ) {
			actionsLogger.error( e );
			return CommandResult.executedWithError( "echo.error", node.getHumanReadableId() );
		} catch( ServerCommandRunnerNotConnectedException e ) {
			actionsLogger.error( e );
			return CommandResult.executedWithError( node.getHumanReadableId() + ": " + e.getMessage() );
		}
		
		String nodeName;
		try {
			// A failure here does not end the command, unlike the other server calls; messages
			// just use the id instead.
			nodeName = serverCommandRunner.getMainServerName( node );
		} catch( ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e ) {
			actionsLogger.error( e );
			nodeName = node.getHumanReadableId();
		}
		
		if( microserviceName != null ) {

			Attributes configurationAttributes;

			try {
				configurationAttributes = serverCommandRunner.getMicroserviceConfigurationAttributes( node, microserviceName );
			} catch( ServerCommandRunnerException e ) {
				actionsLogger.error( e );
				return CommandResult.executedWithError( "set.error.get_microservice_attributes", nodeName, microserviceName, e.getMessage() );
			} catch( ServerCommandRunnerNotConnectedException e ) {
				actionsLogger.error( e );
				return CommandResult.executedWithError( nodeName + ": " + e.getMessage() );
			}

			try {
				// Converts the string value to a type for the attribute; if that is rejected, the
				// command ends without sending anything to the server.
				configurationAttributes.setAttributeGuessingType( attribute, value );
			} catch( ConfigurationAttributesMapException e ) {
				actionsLogger.error( e );
				return CommandResult.executedWithError( "set.error.microservice", nodeName, microserviceName, e.getMessage() );
			}

			try {
				// Sends back the full map read above with only this attribute changed, so the
				// other attributes keep the values just read.
				serverCommandRunner.setMicroserviceConfiguration( node, microserviceName, configurationAttributes.getConfigurationAsMap() );
			} catch( ServerCommandRunnerException e ) {
				actionsLogger.error( e );
				return CommandResult.executedWithError( "set.error.set_microservice_attributes", nodeName, microserviceName, e.getMessage() );
			} catch( ServerCommandRunnerNotConnectedException e ) {
				actionsLogger.error( e );
				return CommandResult.executedWithError( nodeName + ": " + e.getMessage() );
			}
			
			return CommandResult.executedCorrectly( "set.info.microservice.set", attribute.toString(), microserviceName, value );
		}
		else {
			Attributes configurationAttributes;

			try {
				configurationAttributes = serverCommandRunner.getMainServerConfigurationAttributes( node );
			} catch( ServerCommandRunnerException e ) {
				actionsLogger.error( e );
				return CommandResult.executedWithError( "set.error.get_main_server_attributes", nodeName, e.getMessage() );
			} catch( ServerCommandRunnerNotConnectedException e ) {
				actionsLogger.error( e );
				return CommandResult.executedWithError( nodeName + ": " + e.getMessage() );
			}

			try {
				// Same rule as in the microservice branch: a rejected value ends the command
				// before any write.
				configurationAttributes.setAttributeGuessingType( attribute, value );
			} catch( ConfigurationAttributesMapException e ) {
				actionsLogger.error( e );
				return CommandResult.executedWithError( "set.error.main_server", nodeName, e.getMessage() );
			}

			try {
				// Read-modify-write as above, applied to the main server's own configuration.
				serverCommandRunner.setMainServerConfiguration( node, configurationAttributes.getConfigurationAsMap() );
			} catch( ServerCommandRunnerException e ) {
				actionsLogger.error( e );
				return CommandResult.executedWithError( "set.error.set_main_server_attributes", nodeName, e.getMessage() );
			} catch( ServerCommandRunnerNotConnectedException e ) {
				actionsLogger.error( e );
				return CommandResult.executedWithError( nodeName + ": " + e.getMessage() );
			}
			
			return CommandResult.executedCorrectly( "set.info.node.set", attribute.toString(), value );
		}
	}
}
