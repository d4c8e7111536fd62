/*
 * Exposes one piped channel through three views: a CommandReader for input, a CommandWriter for
 * output and a CommandStream for output.
 */
package com.misaria.console.command.io.piped.interfaces;

import com.misaria.console.command.io.print.stream.interfaces.CommandStream;
import com.misaria.console.command.io.reader.interfaces.CommandReader;
import com.misaria.console.command.io.writer.interfaces.CommandWriter;

public interface PipedCommandReaderWriterStream {

    CommandReader toCommandReader();

    CommandWriter toCommandWriter();

    CommandStream toCommandStream();
}
