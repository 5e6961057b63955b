/*
 * Shows data binding pages for layout editors and keeps one page per editor that isImportant
 * accepts, which means each CombineEditorPart. Each page is built from its editor's
 * DataBindingManager. The same manager goes to the page's binding-info action, while the rename
 * and set-target actions are given this view. When no editor qualifies, a message page is shown
 * instead. getBootstrapPart picks the active editor when the view opens, so a page can appear
 * before any part is activated.
 */
package org.ixvanix.efluibuilder.ui.view.databinding;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.part.MessagePage;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.part.PageBookView;
import org.ixvanix.efluibuilder.ui.editor.CombineEditorPart;
import org.ixvanix.efluibuilder.ui.view.databinding.actions.RenameDataModelAction;
import org.ixvanix.efluibuilder.ui.view.databinding.actions.RenameDataSourceAction;
import org.ixvanix.efluibuilder.ui.view.databinding.actions.SetModelTargetAction;
import org.ixvanix.efluibuilder.ui.view.databinding.actions.ShowBindingInfoAction;

/**
 * The data binding view: one DataBindingPage per open layout editor, showing the active one's.
 */
public class DataBindingView extends PageBookView {

	@Override
	protected IPage createDefaultPage(PageBook book) {
		MessagePage page = new MessagePage();
		// initPage must come before createControl, because it gives the page its site.
		initPage(page);
		page.createControl(book);
		page.setMessage("Data binding is not available."); //$NON-NLS-1$
		return page;
	}

	@Override
	protected PageRec doCreatePage(IWorkbenchPart part) {
		// The cast relies on isImportant, which lets pages be made only for CombineEditorPart
		// instances.
		DataBindingPage page = new DataBindingPage(((CombineEditorPart) part).getDataBindManager());
		// initPage must run first because createActions reads this page's site to reach its tool
		// bar.
		initPage(page);
		page.createControl(getPageBook());
		// createActions runs after createControl, because it reaches the page's trees and attaches
		// listeners and a menu to them.
		createActions(page, ((CombineEditorPart) part).getDataBindManager());
		return new PageRec(part, page);
	}

	/**
	 * The page's actions: rename data model, rename data source and show binding info on its tool
	 * bar, the renames refreshed as the trees' selection changes; set model target in the data
	 * model tree's context menu, made each time the menu opens.
	 */
	private void createActions(DataBindingPage page, DataBindingManager manager) {
		final RenameDataModelAction renameDataModel = new RenameDataModelAction("Rename Data Model", //$NON-NLS-1$
				"Rename the selected data model", this); //$NON-NLS-1$
		final RenameDataSourceAction renameDataSource = new RenameDataSourceAction("Rename Data Source", //$NON-NLS-1$
				"Rename the selected data source", this); //$NON-NLS-1$
		IToolBarManager toolBar = page.getSite().getActionBars().getToolBarManager();
		toolBar.add(renameDataModel);
		toolBar.add(renameDataSource);
		toolBar.add(new ShowBindingInfoAction("Show Binding Info", manager)); //$NON-NLS-1$
		page.getDataModelTree().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				renameDataModel.refresh();
			}
		});
		page.getDataSourceTree().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				renameDataSource.refresh();
			}
		});
		MenuManager menuManager = new MenuManager();
		// The menu is emptied before each showing, so every opening adds one fresh Set Target
		// action instead of piling up copies.
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(new IMenuListener() {
			@Override
			public void menuAboutToShow(IMenuManager menu) {
				menu.add(new SetModelTargetAction("Set Target", DataBindingView.this)); //$NON-NLS-1$
			}
		});
		page.getDataModelTree().setMenu(menuManager.createContextMenu(page.getDataModelTree()));
	}

	@Override
	protected void doDestroyPage(IWorkbenchPart part, PageRec pageRecord) {
		// The page is disposed before its record, because disposing the record clears its
		// references.
		pageRecord.page.dispose();
		pageRecord.dispose();
	}

	@Override
	protected IWorkbenchPart getBootstrapPart() {
		IWorkbenchPage page = getSite().getPage();
		// Before the view sits in a workbench page there is no editor to bootstrap from, so the
		// default message page stays.
		return page == null ? null : page.getActiveEditor();
	}

	@Override
	protected boolean isImportant(IWorkbenchPart part) {
		return part instanceof CombineEditorPart;
	}
}
