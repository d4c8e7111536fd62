/*
 * Starts the node by running a start script chosen for the operating system from the console's
 * working directory, then waits for it to finish. execute picks the script path and checks that
 * the file exists. It launches the script, copies the script's standard output and error to the
 * console on two reader threads, and waits for the exit code. A non-zero exit becomes an error
 * result carrying that code.
 */
package com.misaria.console.command.executor.impl.node;

import com.misaria.console.command.executor.base.BaseCommandExecutorImpl;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.translation.TranslationBundle;
import com.misaria.impl.util.os.MisaRiaOSUtil;
import com.misaria.impl.util.os.exception.MisaRiaOSUtilException;
import com.misaria.impl.util.os.type.OSType;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NodeStartCommandExecutorImpl extends BaseCommandExecutorImpl {

    public NodeStartCommandExecutorImpl(final ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public CommandResult execute() {
        OSType osType;
        // Detection failure and an OS that is neither LINUX nor WINDOWS end the same way: the
        // translated message is logged and the same key is returned.
        try {
            osType = MisaRiaOSUtil.getOSType();
        } catch (MisaRiaOSUtilException e) {
            actionsLogger.error(TranslationBundle.getInstance().translate("node.start.error.unknown_os_type"));
            return CommandResult.executedWithError("node.start.error.unknown_os_type", new Object[0]);
        }

        String scriptPath;
        if (osType.equals(OSType.LINUX)) {
            // For a working directory of /opt/node this gives "/opt/node/start.sh". The Windows
            // script sits deeper, under control/sbin.
            scriptPath = consoleConfiguration.getWorkingDirectory().getAbsolutePath() + File.separator + "start.sh";
        } else if (osType.equals(OSType.WINDOWS)) {
            scriptPath = consoleConfiguration.getWorkingDirectory().getAbsolutePath() + File.separator +
                    "control" + File.separator + "sbin" + File.separator + "startwin.cmd";
        } else {
            actionsLogger.error(TranslationBundle.getInstance().translate("node.start.error.unknown_os_type"));
            return CommandResult.executedWithError("node.start.error.unknown_os_type", new Object[0]);
        }

        final File scriptPathFile = new File(scriptPath);
        // Only existence is checked. A file that exists but cannot be run surfaces as the
        // IOException from start() below.
        if (!scriptPathFile.exists()) {
            actionsLogger.error(TranslationBundle.getInstance().translate("node.start.error.no_start_script"));
            return CommandResult.executedWithError("node.start.error.no_start_script", new Object[0]);
        }

        // The script runs with no arguments. No directory is set on the builder, so it runs in the
        // console process's current directory, which may differ from the configured working
        // directory.
        final ProcessBuilder processBuilder = new ProcessBuilder(scriptPath);

        Process process;
        try {
            process = processBuilder.start();
        } catch (final IOException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("node.start.error.cannot_start", new Object[]{e.getMessage()});
        }

        // Output is drained on its own thread. Otherwise the child could block once its pipe
        // buffer fills, and waitFor would never return. The loop ends when the process closes its
        // output stream. Read errors are logged and reported on the console's error stream.
        final Thread stdOutReader = new Thread(() -> {
            final InputStream stdOutInputStream = process.getInputStream();
            final InputStreamReader stdOutInputStreamReader = new InputStreamReader(stdOutInputStream);
            final BufferedReader reader = new BufferedReader(stdOutInputStreamReader);
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    printStream.stdOutPrintln(line);
                }
            } catch (final IOException e) {
                actionsLogger.error(e);
                printStream.stdErrPrintln("node.start.error.reading_process_std_out", e.getMessage());
            }
        });

        // Same draining as for standard output, but for the error stream, whose lines go to the
        // console's error output. Two threads are needed because a single reader blocked on one
        // stream could leave the other to fill.
        final Thread stdErrReader = new Thread(() -> {
            final InputStream stdErrInputStream = process.getErrorStream();
            final InputStreamReader stdErrInputStreamReader = new InputStreamReader(stdErrInputStream);
            final BufferedReader reader = new BufferedReader(stdErrInputStreamReader);
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    printStream.stdErrPrintln(line);
                }
            } catch (final IOException e) {
                actionsLogger.error(e);
                printStream.stdErrPrintln("node.start.error.reading_process_std_err", e.getMessage());
            }
        });

        stdOutReader.start();
        stdErrReader.start();

        int result;
        try {
            // Blocks until the script exits. If this thread is interrupted, the command ends with
            // the "script_interrupted" error without waiting for the readers.
            result = process.waitFor();
        } catch (final InterruptedException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("node.start.error.script_interrupted", new Object[]{e.getMessage()});
        }

        stdOutReader.interrupt();
        stdErrReader.interrupt();
        try {
            // The joins wait until both readers have finished, so the script's output is printed
            // before the result is returned.
            stdOutReader.join();
            stdErrReader.join();
        } catch (final InterruptedException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("node.start.error.script_interrupted", new Object[]{e.getMessage()});
        }

        // A non-zero exit code is passed into the error result. For example, a script exiting with
        // 2 gives executedWithError(2, ...).
        if (result != 0) {
            return CommandResult.executedWithError(result, "node.start.error.done", new Object[0]);
        }

        return CommandResult.executedCorrectly("node.start.info.done");
    }

}
