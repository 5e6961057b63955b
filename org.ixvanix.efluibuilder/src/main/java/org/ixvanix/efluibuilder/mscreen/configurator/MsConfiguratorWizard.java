/*
 * A wizard with one page that edits a screen's configurations. addPages creates the page and fills
 * it only when the model is an MScreenPart. Finish hands off to the page's remake step, and any
 * exception is logged so that finish returns false. getCommand and dispose both go through the
 * page, so addPages must have run before either is called.
 */
package org.ixvanix.efluibuilder.mscreen.configurator;

import org.eclipse.gef.commands.Command;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.ixvanix.efluibuilder.model.part.MScreenPart;
import org.ixvanix.efluibuilder.model.part.Part;
import org.ixvanix.efluibuilder.ui.wizard.snippet.AbstractWizard;

public class MsConfiguratorWizard extends AbstractWizard {
	private final Logger logger = LoggerFactory.getLogger(getClass());
	private MsConfiguratorWizardFirstPage firstPage = null;
	
	public MsConfiguratorWizard() {
		setWindowTitle(MscreenMessage.CONFIGURATOR_DLG_TITLE);
	}
	
	@Override
	public void addPages() {
		super.addPages();
		firstPage = new MsConfiguratorWizardFirstPage(MsConfiguratorWizardFirstPage.NAME,
				MscreenMessage.CONFIGURATOR_DLG_FIRST_PAGE_TITLE, null);
		Part model = (Part) getModel();
		if (model instanceof MScreenPart) {
			firstPage.setContents((MScreenPart) model);
		}
		addPage(firstPage);
	}
	
	@Override
	public boolean performFinish() {
		try {			
			return firstPage.remakeMscreenConfigurations();
			
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return false;
		}
	}
	
	public Command getCommand() {
		return firstPage.getCommand();
	}
	
	 @Override
	 public void dispose() {
		 firstPage.dispose();
		 super.dispose();
	 }
}
