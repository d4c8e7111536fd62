/*
 * Renders each kind of command output as CSV-style text built in a StringBuilder, one record per
 * line. Grouped and named-group results pass each nested output back through the BaseCommandOutput
 * overload of toString and append its lines in order. Multi-field records go through escapeCell,
 * so the separator set in the console context never splits a field.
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

/**
 * Writes each output as lines ending in "\n", with the context's separator between fields.
 * escapeCsv quotes any field that holds a comma, double quote, CR or LF, and a field that holds
 * the separator is quoted too.
 */
public class CsvCommandResultPrinterImpl extends BaseCommandResultPrinterImpl {

	public CsvCommandResultPrinterImpl(final ActionsLogger actionsLogger, final ConsoleContext consoleContext) {
		super(actionsLogger, consoleContext);
	}

	@Override
	protected String toString(final EmptyCommandOutput emptyCommandOutput) {
		return "";
	}

	@Override
	protected String toString(final GroupedCommandOutput groupedCommandOutput) {
		final BaseCommandOutput[] grouped = groupedCommandOutput.getGrouped();
		final StringBuilder sb = new StringBuilder();

		// Nested outputs already end each line with a newline, so plain concatenation keeps their
		// records apart; an empty output adds nothing.
		for (int i = 0; i < grouped.length; i++) {
			sb.append(toString(grouped[i]));
		}
		return sb.toString();
	}

	@Override
	protected String toString(final HelpCommandOutput helpCommandOutput) {
		final String separator = this.consoleContext.getPrinterSeparator();
		final String[][] rows = helpCommandOutput.getRows();
		final StringBuilder sb = new StringBuilder();

		// Only the first two entries of each help row are written, as syntax then description, so
		// each row needs at least two.
		for (int j = 0; j < rows.length; j++) {
			sb.append(escapeCell(rows[j][0], separator));
			sb.append(separator);
			sb.append(escapeCell(rows[j][1], separator));
			sb.append("\n");
		}
		return sb.toString();
	}

	@Override
	protected String toString(final KeyValueCommandOutput keyValueCommandOutput) {
		final String[] keys = keyValueCommandOutput.getKeys();
		final String separator = this.consoleContext.getPrinterSeparator();

		int maxKeySize = 0;
		for (int i = 0; i < keys.length; i++) {
			maxKeySize = Math.max(keys[i].length(), maxKeySize);
		}

		final StringBuilder sb = new StringBuilder();
		// One record per key, key then value, in the order getKeys returns them.
		for (int i = 0; i < keys.length; i++) {
			sb.append(escapeCell(keys[i], separator));
			sb.append(separator);
			sb.append(escapeCell(keyValueCommandOutput.getData(keys[i]), separator));
			sb.append("\n");
		}

		return sb.toString();
	}

	@Override
	protected String toString(final MessageCommandOutput messageCommandOutput) {
		final StringBuilder sb = new StringBuilder();
		// A message is a one-field record with no separator in it, so escapeCsv alone is enough
		// here.
		sb.append(StringEscapeUtils.escapeCsv(messageCommandOutput.getMessage()));
		sb.append("\n");
		return sb.toString();
	}

	@Override
	protected String toString(final NamedGroupCommandOutput namedGroupCommandOutput) {
		final String[] groups = namedGroupCommandOutput.getGroups();
		final StringBuilder sb = new StringBuilder();

		for (int i = 0; i < groups.length; i++) {
			// The group name is a one-field record of its own, followed straight away by the
			// nested output's records, with no blank line between groups.
			sb.append(StringEscapeUtils.escapeCsv(groups[i]));
			sb.append("\n");
			sb.append(toString(namedGroupCommandOutput.getGroup(groups[i])));
		}

		return sb.toString();
	}

	@Override
	protected String toString(final TableCommandOutput tableCommandOutput) {
		final boolean isPrintHeaders = this.consoleContext.isPrinterPrintHeaders();
		final String separator = this.consoleContext.getPrinterSeparator();

		final String[] headers = tableCommandOutput.getHeaders();
		final String[][] rows = tableCommandOutput.getRows();
		final StringBuilder sb = new StringBuilder();

		// The header record is written only when the context asks for it; rows are written either
		// way.
		if (isPrintHeaders) {
			for (int i = 0; i < headers.length; i++) {
				if (i > 0) {
					sb.append(separator);
				}
				sb.append(escapeCell(headers[i], separator));
			}
			sb.append("\n");
		}

		for (int j = 0; j < rows.length; j++) {
			// Each row uses its own length, so rows need not match the header count.
			for (int i = 0; i < rows[j].length; i++) {
				if (i > 0) {
					sb.append(separator);
				}
				sb.append(escapeCell(rows[j][i], separator));
			}
			sb.append("\n");
		}

		return sb.toString();
	}

	/**
	 * escapeCsv only reacts to comma, double quote, CR and LF, so with separator "|" the value a|b
	 * would come back unchanged and split the field; this method wraps it instead, giving "a|b".
	 * When escapeCsv has already changed the value, that result is returned as is, which avoids
	 * quoting twice. Because any double quote makes escapeCsv change the value, the plain wrap
	 * never meets an inner quote that would need doubling.
	 */
	private static String escapeCell(final String value, final String separator) {
		final String escaped = StringEscapeUtils.escapeCsv(value);
		if (value != null && separator != null && !separator.isEmpty() && value.contains(separator)
				&& escaped.equals(value)) {
			return "\"" + value + "\"";
		}
		return escaped;
	}

}
