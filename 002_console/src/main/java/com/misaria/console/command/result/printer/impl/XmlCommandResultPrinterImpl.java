/*
 * Renders command outputs as XML fragments with no declaration and no line breaks between
 * elements. Text content goes through escapeXml11, while keys, group names and table headers
 * become element names through StringUtil.escapeXml11Name. Nested outputs go back through the
 * BaseCommandOutput overload of toString, so groups and named groups produce nested elements.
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
import com.misaria.console.util.StringUtil;

import org.apache.commons.text.StringEscapeUtils;

public class XmlCommandResultPrinterImpl extends BaseSingleOutputCommandResultPrinterImpl {

	public XmlCommandResultPrinterImpl(final ActionsLogger actionsLogger, final ConsoleContext consoleContext) {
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

		// A single nested output is written bare, without any wrapper. None or several are each
		// wrapped in a group element inside groups, so an empty group list gives
		// <groups></groups>.
		if (grouped.length != 1) {
			sb.append("<groups>");
			for (int i = 0; i < grouped.length; i++) {
				sb.append("<group>");
				sb.append(toString(grouped[i]));
				sb.append("</group>");
			}
			sb.append("</groups>");
		} else {
			sb.append(toString(grouped[0]));
		}
		return sb.toString();
	}

	@Override
	protected String toString(final HelpCommandOutput helpCommandOutput) {
		final String[][] rows = helpCommandOutput.getRows();
		final StringBuilder sb = new StringBuilder();

		sb.append("<commands>");

		// Each help row becomes one command element holding its first two entries as syntax and
		// description.
		for (int j = 0; j < rows.length; j++) {
			sb.append("<command>");

			sb.append("<syntax>");
			sb.append(StringEscapeUtils.escapeXml11(rows[j][0]));
			sb.append("</syntax>");

			sb.append("<description>");
			sb.append(StringEscapeUtils.escapeXml11(rows[j][1]));
			sb.append("</description>");

			sb.append("</command>");
		}
		sb.append("</commands>");

		return sb.toString();
	}

	@Override
	protected String toString(final KeyValueCommandOutput keyValueCommandOutput) {
		final String[] keys = keyValueCommandOutput.getKeys();
		final StringBuilder sb = new StringBuilder();

		sb.append("<values>");
		for (int i = 0; i < keys.length; i++) {
			// The element name is computed once per key and used for both tags, so the opening and
			// closing tags always match.
			final String header = StringUtil.escapeXml11Name(keys[i]);
			sb.append("<");
			sb.append(header);
			sb.append(">");

			// Only the value text is escaped as content; the key appears only as the element name.
			sb.append(StringEscapeUtils.escapeXml11(keyValueCommandOutput.getData(keys[i])));

			sb.append("</");
			sb.append(header);
			sb.append(">");
		}
		sb.append("</values>");

		return sb.toString();
	}

	@Override
	protected String toString(final MessageCommandOutput messageCommandOutput) {
		final StringBuilder sb = new StringBuilder();
		sb.append("<line>");
		// The message becomes the text of a single line element.
		sb.append(StringEscapeUtils.escapeXml11(messageCommandOutput.getMessage()));
		sb.append("</line>");
		return sb.toString();
	}

	@Override
	protected String toString(final NamedGroupCommandOutput namedGroupCommandOutput) {
		final String[] groups = namedGroupCommandOutput.getGroups();
		final StringBuilder sb = new StringBuilder();

		sb.append("<groups>");

		for (int i = 0; i < groups.length; i++) {
			// Each group name becomes the element that wraps that group's nested output, all under
			// one groups element.
			final String header = StringUtil.escapeXml11Name(groups[i]);

			sb.append("<");
			sb.append(header);
			sb.append(">");

			sb.append(toString(namedGroupCommandOutput.getGroup(groups[i])));

			sb.append("</");
			sb.append(header);
			sb.append(">");
		}
		
		sb.append("</groups>");

		return sb.toString();
	}

	@Override
	protected String toString(final TableCommandOutput tableCommandOutput) {
		final String[] headers = tableCommandOutput.getHeaders();
		final String[][] rows = tableCommandOutput.getRows();
		final StringBuilder sb = new StringBuilder();

		sb.append("<rows>");

		// Headers are never printed as their own element, and the context's print-headers setting
		// is not read here. Instead each cell is named after the header at its position, so a row
		// needs no more cells than there are headers.
		for (int j = 0; j < rows.length; j++) {
			sb.append("<row>");

			for (int i = 0; i < rows[j].length; i++) {
				final String header = StringUtil.escapeXml11Name(headers[i]);
				
				sb.append("<");
				sb.append(header);
				sb.append(">");

				sb.append(StringEscapeUtils.escapeXml11(rows[j][i]));

				sb.append("</");
				sb.append(header);
				sb.append(">");
			}
			sb.append("</row>");
		}
		sb.append("</rows>");

		return sb.toString();
	}

}
