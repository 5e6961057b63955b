package org.ixvanix.efluibuilder.projectmigrator.codewriter;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.ixvanix.common.util.FreeMarkerUtil;
import org.ixvanix.common.util.IOUtil;
import org.ixvanix.efluibuilder.projectmigrator.ui.message.Messages;
import org.ixvanix.efluibuilder.projectmigrator.util.FileUtil;
import org.ixvanix.efluibuilder.utility.ResourceUtil;

/**
 * This class is to create and delete user view files.
 *
 */
public class UserViewGenerator {
	private Logger logger = LoggerFactory.getLogger(getClass());
	private IProject project;

	public UserViewGenerator(IProject project) {
		this.project = project;
	}

	/**
	 * This method is to add user view files.
	 * 
	 * @param viewNameList
	 *            : view name list
	 * @param workload
	 * @param monitor
	 * @throws CodeWriterException
	 */
	public void addUserViewFile(List<String> viewNameList, int workload, IProgressMonitor monitor)
			throws CodeWriterException {
		if (null == viewNameList || viewNameList.isEmpty()) {
			return;
		}
		// Integer division, never by zero thanks to the check above. With a workload of 10 and 3
		// names, each file reports 3 and the call after the loop reports the leftover 1.
		int avgWorkLoad = workload / viewNameList.size();
		int remainingWork = workload;
		Template template = null;
		try {
			final Configuration configuration = FreeMarkerUtil.getDefaultConfiguration();
			// The template is loaded once per call from the bundle folder and reused for every
			// view.
			configuration.setDirectoryForTemplateLoading(new File(ResourceUtil.getURI(
					"org.ixvanix.efluibuilder.projectmigrator", CodeWriterConstants.USER_VIEW_TEMPLATE_FOLDER)));
			template = configuration.getTemplate(CodeWriterConstants.USER_VIEW_TEMPLATE);
		} catch (IOException e) {
			logger.error(e.getMessage());
			throw new CodeWriterException(Messages.CORE_EXCEPTION_MSG_INTERNAL);
		}
		for (String viewName : viewNameList) {
			IFile file = FileUtil.getFile(project, CodeWriterConstants.USER_VIEW_PATH,
					CodeWriterConstants.USER_VIEW_FILE_PRFIX + viewName + CodeWriterConstants.USER_VIEW_FILE_POSTFIX);
			// Existing files are kept and report no progress; their share ends up in remainingWork,
			// reported after the loop.
			if (file.exists()) {
				continue;
			}
			// An empty view name yields null data, so createFile skips it, yet progress is still
			// reported.
			byte[] data = getUserViewByteArray(template, viewName);
			createFile(file, data);
			monitor.worked(avgWorkLoad);
			monitor.subTask(Messages.bind(Messages.PROGRESS_MSG_SUBTASK_DO_PROCESS_USER_VIEW_FILE, viewName.toUpperCase()));
			remainingWork = remainingWork - avgWorkLoad;
			// On cancel the files created so far stay, and the remaining work is not reported.
			if (monitor.isCanceled()) {
				return;
			}
		}
		monitor.worked(remainingWork);
	}

	/**
	 * This method is to delete user view files.
	 * 
	 * @param viewNameList
	 * @param workload
	 * @param monitor
	 * @throws CodeWriterException
	 */
	public void deleteUserviewFile(List<String> viewNameList, int workload, IProgressMonitor monitor)
			throws CodeWriterException {
		if (null == viewNameList || viewNameList.isEmpty()) {
			return;
		}
		int avgWorkLoad = workload / viewNameList.size();
		int remainingWork = workload;
		for (String viewName : viewNameList) {
			IFile file = FileUtil.getFile(project, CodeWriterConstants.USER_VIEW_PATH,
					CodeWriterConstants.USER_VIEW_FILE_PRFIX + viewName + CodeWriterConstants.USER_VIEW_FILE_POSTFIX);
			if (file.exists()) {
				try {
					// Force true deletes the file even when the workspace is out of sync with the
					// disk.
					file.delete(true, new NullProgressMonitor());
				} catch (CoreException e) {
					logger.error(e.getMessage());
					throw new CodeWriterException(Messages.bind(Messages.CORE_EXCEPTION_MSG_DELETE_FILE, file.getLocation()
							.toOSString()));
				}
			}
			// Missing files count as processed, so progress advances for every name.
			monitor.worked(avgWorkLoad);
			monitor.subTask(Messages.bind(Messages.PROGRESS_MSG_SUBTASK_DO_PROCESS_USER_VIEW_FILE, viewName.toUpperCase()));
			remainingWork = remainingWork - avgWorkLoad;
			if (monitor.isCanceled()) {
				return;
			}
		}
		monitor.worked(remainingWork);
	}

	/**
	 * This method is to get bytes from freemarker template
	 * 
	 * @param template
	 * @param viewName
	 * @return
	 * @throws CodeWriterException
	 */
	private byte[] getUserViewByteArray(Template template, String viewName) throws CodeWriterException {
		if (null == template || null == viewName || viewName.isEmpty()) {
			return null;
		}
		OutputStreamWriter outputStreamWriter = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put(CodeWriterConstants.USER_VIEW_TEMPLATE_KEY, viewName);
		byteArrayOutputStream = new ByteArrayOutputStream();
		// The writer uses the platform default charset, so the generated file's encoding follows
		// the host.
		outputStreamWriter = new OutputStreamWriter(byteArrayOutputStream);
		try {
			template.process(parameter, outputStreamWriter);
			return byteArrayOutputStream.toByteArray();
		} catch (TemplateException e) {
			logger.error(e.getMessage());
			throw new CodeWriterException(Messages.CORE_EXCEPTION_MSG_INTERNAL);
		} catch (IOException e) {
			logger.error(e.getMessage());
			throw new CodeWriterException(Messages.CORE_EXCEPTION_MSG_INTERNAL);

		} finally {
			IOUtil.tryClose(byteArrayOutputStream);
			IOUtil.tryClose(outputStreamWriter);
		}
	}

	/**
	 * This method is to create file
	 * 
	 * @param file
	 * @param data
	 * @throws CodeWriterException
	 */
	private void createFile(IFile file, byte[] data) throws CodeWriterException {
		if (null == file || null == data) {
			return;
		}

		try {
			// Force true allows creation even if the workspace is out of sync with the local file
			// system.
			file.create(new ByteArrayInputStream(data), true, new NullProgressMonitor());
		} catch (CoreException e) {
			logger.error(e.getMessage());
			throw new CodeWriterException(Messages.bind(Messages.CORE_EXCEPTION_MSG_CREATE_FILE, file.getLocation()
					.toOSString()));
		}
	}
}
