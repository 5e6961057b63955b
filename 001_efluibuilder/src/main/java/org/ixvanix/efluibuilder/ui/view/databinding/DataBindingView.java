package org.ixvanix.efluibuilder.ui.view.databinding;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.part.MessagePage;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.part.PageBookView;
import org.ixvanix.efluibuilder.ui.editor.CombineEditorPart;

/**
 * The data binding view: one DataBindingPage per open layout editor, showing the active one's.
 */
public class DataBindingView extends PageBookView {

	@Override
	protected IPage createDefaultPage(PageBook book) {
		MessagePage page = new MessagePage();
		initPage(page);
		page.createControl(book);
		page.setMessage("Data binding is not available."); //$NON-NLS-1$
		return page;
	}

	@Override
	protected PageRec doCreatePage(IWorkbenchPart part) {
		DataBindingPage page = new DataBindingPage(((CombineEditorPart) part).getDataBindManager());
		initPage(page);
		page.createControl(getPageBook());
		return new PageRec(part, page);
	}

	@Override
	protected void doDestroyPage(IWorkbenchPart part, PageRec pageRecord) {
		pageRecord.page.dispose();
		pageRecord.dispose();
	}

	@Override
	protected IWorkbenchPart getBootstrapPart() {
		IWorkbenchPage page = getSite().getPage();
		return page == null ? null : page.getActiveEditor();
	}

	@Override
	protected boolean isImportant(IWorkbenchPart part) {
		return part instanceof CombineEditorPart;
	}
}
