/*
 * Defines the console command "node peer add", which registers a peer node by name and host,
 * optionally with four port numbers. Completion accepts free text in all six positions, and
 * getArgumentHelp returns one translated hint per position. produceCommandExecutor accepts exactly
 * two or exactly six arguments and parses the four port values as integers. It then picks the
 * NodePeerAddCommandExecutorImpl constructor that matches the count, so the executor receives
 * either all four ports or none.
 */
package com.misaria.console.command.impl.node;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.node.NodePeerAddCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.terminal.completer.console.impl.AnythingConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.Collections;
import java.util.List;

public class NodePeerAddCommandImpl extends BaseCommandImpl {

	public NodePeerAddCommandImpl(ComponentContainer componentContainer) {
		super(componentContainer);
	}

	@Override
	public String[] getIdentifyingArguments() {
		return new String[] {"node","peer","add"};
	}

	@Override
	public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(final ConsoleContext consoleContext) {
		// Six free-text completers, in the same order in which produceCommandExecutor reads the
		// arguments.
		return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
			/*	name			*/		new AnythingConsoleCompleterImpl(),
			/* 	host			*/		new AnythingConsoleCompleterImpl(),
			/* 	jlrmcPort		*/		new AnythingConsoleCompleterImpl(),
			/* 	queuePort		*/		new AnythingConsoleCompleterImpl(),
			/* 	transmissionPort*/		new AnythingConsoleCompleterImpl(),
			/* 	informationPort	*/		new AnythingConsoleCompleterImpl()
		));
	}
	
	@Override
	public String getCommandDescription() {
		return CommandTranslationBundle.getInstance().translate("node.peer.add.command_description");
	}

	@Override
	public String getArgumentsDescription() {
		return CommandTranslationBundle.getInstance().translate("node.peer.add.arguments_description");
	}

	@Override
	public String getFullCommandDescription() {
		return CommandTranslationBundle.getInstance().translate("node.peer.add.full_command_description");
	}
	
	@Override
	public String getFullArgumentsDescription() {
		return CommandTranslationBundle.getInstance().translate("node.peer.add.full_arguments_description");
	}
	
	@Override
	public String getArgumentHelp(final List<String> typedParams) {
		// Positions one to six each have their own hint; zero or more than six typed parameters
		// give null.
		if(typedParams.size() == 1) {
			return CommandTranslationBundle.getInstance().translate("node.peer.add.argument_1");
		} else if(typedParams.size() == 2) {
			return CommandTranslationBundle.getInstance().translate("node.peer.add.argument_2");
		} else if(typedParams.size() == 3) {
			return CommandTranslationBundle.getInstance().translate("node.peer.add.argument_3");
		} else if(typedParams.size() == 4) {
			return CommandTranslationBundle.getInstance().translate("node.peer.add.argument_4");
		} else if(typedParams.size() == 5) {
			return CommandTranslationBundle.getInstance().translate("node.peer.add.argument_5");
		} else if(typedParams.size() == 6) {
			return CommandTranslationBundle.getInstance().translate("node.peer.add.argument_6");
		}
		return null;
	}

	@Override
	public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
		// Together, the three count checks leave only two or six arguments; three, four or five
		// fail with all_ports_required, because ports are all or nothing. Running these checks
		// first keeps every later get call inside the list.
		if(arguments.size() > 6) {
			throw new CommandSyntaxException(this.getIdentifyingArguments(),arguments,CommandTranslationBundle.getInstance().translate("node.peer.add.parameters.too_many"));
		}
		if(arguments.size() < 2) {
			throw new CommandSyntaxException(this.getIdentifyingArguments(),arguments,CommandTranslationBundle.getInstance().translate("node.peer.add.parameters.too_few"));
		}
		if(arguments.size() > 2 && arguments.size() < 6) {
			throw new CommandSyntaxException(this.getIdentifyingArguments(),arguments,CommandTranslationBundle.getInstance().translate("node.peer.add.parameters.all_ports_required"));
		}
		final int jlrmcPort;
		final int queuePort;
		final int transmissionPort;
		final int informationPort;
		// Name and host are taken exactly as typed, with no format check here.
		final String externalNodeName = arguments.get(0);
		final String externalNodeIp = arguments.get(1);
		if(arguments.size() > 2) {
			try {
				jlrmcPort = Integer.parseInt(arguments.get(2));
			} catch (NumberFormatException parseError) {
				throw new CommandSyntaxException(this.getIdentifyingArguments(),arguments,CommandTranslationBundle.getInstance().translate("node.peer.add.parameters.argument_3.wrong"));
			}
			try {
				queuePort = Integer.parseInt(arguments.get(3));
			} catch (NumberFormatException parseError) {
				throw new CommandSyntaxException(this.getIdentifyingArguments(),arguments,CommandTranslationBundle.getInstance().translate("node.peer.add.parameters.argument_4.wrong"));
			}
			try {
				transmissionPort = Integer.parseInt(arguments.get(4));
			} catch (NumberFormatException parseError) {
				throw new CommandSyntaxException(this.getIdentifyingArguments(),arguments,CommandTranslationBundle.getInstance().translate("node.peer.add.parameters.argument_5.wrong"));
			}
			try {
				informationPort = Integer.parseInt(arguments.get(5));
			} catch (NumberFormatException parseError) {
				throw new CommandSyntaxException(this.getIdentifyingArguments(),arguments,CommandTranslationBundle.getInstance().translate("node.peer.add.parameters.argument_6.wrong"));
			}
			return new NodePeerAddCommandExecutorImpl(this.componentContainer,externalNodeName,externalNodeIp,jlrmcPort,queuePort,transmissionPort,informationPort);
		}
		// Reached only with exactly two arguments; the two-argument constructor gets no ports.
		return new NodePeerAddCommandExecutorImpl(this.componentContainer,externalNodeName,externalNodeIp);
	}

}
