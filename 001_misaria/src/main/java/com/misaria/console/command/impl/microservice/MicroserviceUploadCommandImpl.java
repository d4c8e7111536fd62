/*
 * Defines the console command selected by the words microservice and upload, which takes a
 * required file path pointing at a zipped microservice. No repository is involved: argument
 * completion is a single FilePathWithUploadConsoleCompleterImpl wrapped in an
 * ArgumentsConsoleCompleterImpl. Execution is delegated by class reference to
 * MicroserviceUploadCommandExecutorImpl, and the remaining methods return fixed text.
 */
package com.misaria.console.command.impl.microservice;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.microservice.MicroserviceUploadCommandExecutorImpl;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.terminal.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.impl.FilePathWithUploadConsoleCompleterImpl;

import java.util.Collections;
import java.util.List;

public class MicroserviceUploadCommandImpl extends BaseCommandImpl {
    public MicroserviceUploadCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"microservice", "upload"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // A single completer entry, covering the one file path argument.
        return Collections.singletonList(
                new ArgumentsConsoleCompleterImpl(
                        new FilePathWithUploadConsoleCompleterImpl()
                )
        );
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return MicroserviceUploadCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Upload microservice from file located on <file_path>.";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // With exactly one typed parameter the file path hint is returned; other counts give null.
        if (typedParams.size() == 1) {
            return "<file_path> ; Path to zipped microservice.";
        }
        return null;
    }

    @Override
    public String getExtraArgumentsDescription() {
        // Written without square brackets, unlike the optional name in the other microservice
        // commands, marking the path as required.
        return "<file_path>";
    }
}
