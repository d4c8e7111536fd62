/*
 * Turns each kind of command output into JSON text, built by hand with a StringBuilder instead of
 * a JSON library, and passes nested outputs back through the inherited
 * toString(BaseCommandOutput). Each typed overload writes one object: the outer key names what it
 * holds (groups, commands, values, line, rows). Every string value goes through quote, so escaping
 * and null handling are the same everywhere. Separators come from an index test, so no item ever
 * gets a trailing comma.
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
import com.misaria.console.command.result.printer.impl.base.BaseSingleOutputCommandResultPrinterImpl;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.logger.interfaces.ActionsLogger;

import org.apache.commons.text.StringEscapeUtils;

/**
 * Produces the XML printer's document in JSON: each element becomes a key, and repeated elements
 * (group, command, row) become array items. An empty output is null.
 */
public class JsonCommandResultPrinterImpl extends BaseSingleOutputCommandResultPrinterImpl {

	public JsonCommandResultPrinterImpl(final ActionsLogger actionsLogger, final ConsoleContext consoleContext) {
		super(actionsLogger, consoleContext);
	}

	/**
	 * Null becomes the bare JSON literal null; anything else is escaped by Apache Commons Text and
	 * then wrapped in double quotes, so a"b is written as "a\"b".
	 */
	private static String quote(final String value) {
		return value == null ? "null" : "\"" + StringEscapeUtils.escapeJson(value) + "\"";
	}

	@Override
	protected String toString(final EmptyCommandOutput emptyCommandOutput) {
		// An empty output is the literal null, not an empty object, so a caller can tell "nothing"
		// apart from "empty list".
		return "null";
	}

	@Override
	protected String toString(final GroupedCommandOutput groupedCommandOutput) {
		final BaseCommandOutput[] grouped = groupedCommandOutput.getGrouped();
		// A single group is unwrapped and returned as that output's own JSON, with no
		// {"groups":[...]} around it; an empty array still gives {"groups":[]}.
		if (grouped.length == 1) {
			return toString(grouped[0]);
		}
		final StringBuilder sb = new StringBuilder("{\"groups\":[");
		for (int i = 0; i < grouped.length; i++) {
			sb.append(i > 0 ? "," : "").append(toString(grouped[i]));
		}
		return sb.append("]}").toString();
	}

	@Override
	protected String toString(final HelpCommandOutput helpCommandOutput) {
		final String[][] rows = helpCommandOutput.getRows();
		final StringBuilder sb = new StringBuilder("{\"commands\":[");
		for (int j = 0; j < rows.length; j++) {
			// Column 0 of each help row is the syntax and column 1 is the description, so every
			// row needs at least two cells.
			sb.append(j > 0 ? "," : "").append("{\"syntax\":").append(quote(rows[j][0]))
					.append(",\"description\":").append(quote(rows[j][1])).append("}");
		}
		return sb.append("]}").toString();
	}

	@Override
	protected String toString(final KeyValueCommandOutput keyValueCommandOutput) {
		final String[] keys = keyValueCommandOutput.getKeys();
		final StringBuilder sb = new StringBuilder("{\"values\":{");
		for (int i = 0; i < keys.length; i++) {
			// Pairs keep the order of getKeys, and a key whose data is null is written as
			// "key":null.
			sb.append(i > 0 ? "," : "").append(quote(keys[i])).append(":")
					.append(quote(keyValueCommandOutput.getData(keys[i])));
		}
		return sb.append("}}").toString();
	}

	@Override
	protected String toString(final MessageCommandOutput messageCommandOutput) {
		return "{\"line\":" + quote(messageCommandOutput.getMessage()) + "}";
	}

	@Override
	protected String toString(final NamedGroupCommandOutput namedGroupCommandOutput) {
		final String[] groups = namedGroupCommandOutput.getGroups();
		final StringBuilder sb = new StringBuilder("{\"groups\":{");
		for (int i = 0; i < groups.length; i++) {
			// Unlike the grouped form, named groups become one object keyed by group name, and
			// each value is the nested output's own JSON.
			sb.append(i > 0 ? "," : "").append(quote(groups[i])).append(":")
					.append(toString(namedGroupCommandOutput.getGroup(groups[i])));
		}
		return sb.append("}}").toString();
	}

	@Override
	protected String toString(final TableCommandOutput tableCommandOutput) {
		final String[] headers = tableCommandOutput.getHeaders();
		final String[][] rows = tableCommandOutput.getRows();
		final StringBuilder sb = new StringBuilder("{\"rows\":[");
		for (int j = 0; j < rows.length; j++) {
			sb.append(j > 0 ? ",{" : "{");
			for (int i = 0; i < rows[j].length; i++) {
				// The loop runs over the row's cells and takes the header at the same index, so
				// headers must be at least as long as every row; headers [A,B] with row [1,2] give
				// {"A":"1","B":"2"}.
				sb.append(i > 0 ? "," : "").append(quote(headers[i])).append(":").append(quote(rows[j][i]));
			}
			sb.append("}");
		}
		return sb.append("]}").toString();
	}

}
