/*
 * Displays the product's version details as a one-row table of product name, code name, version
 * and shortened commit id.
 */
package com.misaria.console.command.executor.impl;

import com.misaria.console.command.executor.base.BaseCommandExecutorImpl;
import com.misaria.console.command.output.impl.TableCommandOutput;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.version.Version;

public class VersionCommandExecutorImpl extends BaseCommandExecutorImpl {

	private final Version version;

	public VersionCommandExecutorImpl(ComponentContainer componentContainer) {
		super(componentContainer);

		// The Version bean is fetched once when the executor is built and reused by every execute
		// call.
		version = componentContainer.getBean(Version.class);
	}

	@Override
	public CommandResult execute() {

		TableCommandOutput tableCommandOutput = new TableCommandOutput();
		tableCommandOutput.setDataHeaders("ProductName", "CodeName", "Version", "CommitNo");
		// Only the first seven characters of the commit id are shown; a commit id shorter than
		// seven characters makes substring throw StringIndexOutOfBoundsException.
		tableCommandOutput.addDataRow(version.getProductName(), version.getCodeName(), version.getVersion(), version.getCommitId().substring(0, 7));

		return CommandResult.executedCorrectly(tableCommandOutput);
	}
}
