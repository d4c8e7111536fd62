/*
 * Renders command outputs as aligned, human-readable text lines, padding columns with spaces.
 * Cell, key and help text goes through escapeJava first, so a newline or tab inside a value shows
 * as a backslash sequence and each record stays on one line. Widths are measured on that escaped
 * form, so the padding matches what is printed. Grouped and named-group results pass each nested
 * output back through the BaseCommandOutput overload of toString.
 */
package com.misaria.console.command.result.printer.impl;

import com.misaria.console.command.output.base.BaseCommandOutput;
import com.misaria.console.command.output.impl.EmptyCommandOutput;
import com.misaria.console.command.output.impl.GroupedCommandOutput;
import com.misaria.console.command.output.impl.HelpCommandOutput;
import com.misaria.console.command.output.impl.KeyValueCommandOutput;
import com.misaria.console.command.output.impl.MessageCommandOutput;
import com.misaria.console.command.output.impl.NamedGroupCommandOutput;
import com.misaria.console.command.output.impl.TableCommandOutput;
import com.misaria.console.command.result.printer.impl.base.BaseCommandResultPrinterImpl;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.logger.interfaces.ActionsLogger;

import org.apache.commons.text.StringEscapeUtils;

public class PlainTextCommandResultPrinterImpl extends BaseCommandResultPrinterImpl {

	public PlainTextCommandResultPrinterImpl(final ActionsLogger actionsLogger, final ConsoleContext commandContext) {
		super(actionsLogger, commandContext);
	}

	@Override
	protected String toString(final EmptyCommandOutput emptyCommandOutput) {
		return "";
	}

	@Override
	protected String toString(final GroupedCommandOutput groupedCommandOutput) {
		final BaseCommandOutput[] grouped = groupedCommandOutput.getGrouped();
		final StringBuilder sb = new StringBuilder();

		for (int i = 0; i < grouped.length; i++) {
			sb.append(toString(grouped[i]));
		}
		return sb.toString();
	}

	@Override
	protected String toString(final HelpCommandOutput helpCommandOutput) {
		final String[][] rows = helpCommandOutput.getRows();
		final int[] colSizes = new int[2];

		for (int i = 0; i < 2; i++) {
			colSizes[i] = 0;
		}

		for (int j = 0; j < rows.length; j++) {
			for (int i = 0; i < 2; i++) {
				final String data = StringEscapeUtils.escapeJava(rows[j][i]);
				colSizes[i] = Math.max(colSizes[i], data.length());
			}
		}

		final StringBuilder sb = new StringBuilder();

		// Each syntax cell is padded to the widest one before " ; ". For rows "ls" and "cd <dir>"
		// the width is 8, so "ls" gets six spaces and every separator lines up.
		for (int j = 0; j < rows.length; j++) {
			final String syntax = StringEscapeUtils.escapeJava(rows[j][0]);
			final String description = StringEscapeUtils.escapeJava(rows[j][1]);

			sb.append(syntax);
			for (int k = syntax.length(); k < colSizes[0]; k++) {
				sb.append(" ");
			}
			sb.append(" ; ");
			sb.append(description);
			sb.append("\n");
		}
		return sb.toString();
	}

	@Override
	protected String toString(final KeyValueCommandOutput keyValueCommandOutput) {
		final String[] keys = keyValueCommandOutput.getKeys();

		int maxKeySize = 0;
		for (int i = 0; i < keys.length; i++) {
			maxKeySize = Math.max(StringEscapeUtils.escapeJava(keys[i]).length(), maxKeySize);
		}

		final StringBuilder sb = new StringBuilder();
		// Padding goes after ": ", so the values line up: with keys id and name the widest is 4,
		// id gets two spaces, and both values start in column 6.
		for (int i = 0; i < keys.length; i++) {
			final String key = StringEscapeUtils.escapeJava(keys[i]);
			sb.append(key);
			sb.append(": ");
			for (int k = key.length(); k < maxKeySize; k++) {
				sb.append(" ");
			}
			sb.append(StringEscapeUtils.escapeJava(keyValueCommandOutput.getData(keys[i])));
			sb.append("\n");
		}

		return sb.toString();
	}

	@Override
	protected String toString(final MessageCommandOutput messageCommandOutput) {
		final StringBuilder sb = new StringBuilder();
		// The message is not escaped, so its own line breaks print as real line breaks.
		sb.append(messageCommandOutput.getMessage());
		sb.append("\n");
		return sb.toString();
	}

	@Override
	protected String toString(final NamedGroupCommandOutput namedGroupCommandOutput) {
		final String[] groups = namedGroupCommandOutput.getGroups();
		final StringBuilder sb = new StringBuilder();

		for (int i = 0; i < groups.length; i++) {
			final String header = StringEscapeUtils.escapeJava(groups[i]);
			// A blank line goes before every header except the first, and one follows each header,
			// setting the groups apart.
			if (i > 0) {
				sb.append("\n");
			}
			sb.append(">> ");
			sb.append(header);
			sb.append(" <<\n");
			sb.append("\n");
			sb.append(toString(namedGroupCommandOutput.getGroup(groups[i])));
		}

		return sb.toString();
	}

	@Override
	protected String toString(final TableCommandOutput tableCommandOutput) {
		final boolean isPrintHeaders = this.consoleContext.isPrinterPrintHeaders();
		final String[] headers = tableCommandOutput.getHeaders();
		final String[][] rows = tableCommandOutput.getRows();
		final int[] colSizes = new int[headers.length];

		// Widths start from the raw header lengths and grow to the widest escaped cell; a row with
		// more cells than headers would index past colSizes.
		for (int i = 0; i < headers.length; i++) {
			colSizes[i] = headers[i].length();
		}

		for (int j = 0; j < rows.length; j++) {
			for (int i = 0; i < rows[j].length; i++) {
				final String data = StringEscapeUtils.escapeJava(rows[j][i]);
				colSizes[i] = Math.max(colSizes[i], data.length());
			}
		}

		final StringBuilder sb = new StringBuilder();
		if (isPrintHeaders) {
			for (int i = 0; i < headers.length; i++) {
				sb.append(headers[i]);
				// The last column gets no padding, so lines carry no trailing spaces.
				if (i < headers.length - 1) {
					// The loop runs up to and including the width, adding one extra space as the
					// column gap. Headers id and name over the row 1, bob give widths 2 and 4, so
					// the lines read "id name" and "1  bob".
					for (int k = headers[i].length(); k <= colSizes[i]; k++) {
						sb.append(" ");
					}
				}
			}
			sb.append("\n");
		}

		for (int j = 0; j < rows.length; j++) {
			for (int i = 0; i < rows[j].length; i++) {
				final String data = StringEscapeUtils.escapeJava(rows[j][i]);
				sb.append(data);
				if (i < rows[j].length - 1) {
					for (int k = data.length(); k <= colSizes[i]; k++) {
						sb.append(" ");
					}
				}
			}
			sb.append("\n");
		}
		return sb.toString();
	}

}
