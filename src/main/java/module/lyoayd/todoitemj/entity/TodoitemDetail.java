/*
 * Groups four values behind plain accessors: a list of ProcessList, a list of Attachment from the
 * common download module, one ItemBasicInfo and a list of ConfigList. Setters keep the caller's
 * references without copying, and each value stays null until set, so callers must null-check
 * before use.
 */
package module.lyoayd.todoitemj.entity;

import common.module.download.Attachment;

import java.util.List;

public class TodoitemDetail {
	private List<ProcessList> processFlowDocList;
	/**
	 * The element type comes from common.module.download, so changes there alter what this list
	 * holds.
	 */
	private List<Attachment> bpmAttachList;
	private ItemBasicInfo itemBasicInfo;
	private List<ConfigList> formFieldConfigList;
	

	public List<ProcessList> getProcessFlowDocList() {
		return processFlowDocList;
	}

	public void setProcessFlowDocList(List<ProcessList> processFlowDocList) {
		this.processFlowDocList = processFlowDocList;
	}

	public List<Attachment> getBpmAttachList() {
		return bpmAttachList;
	}

	public void setBpmAttachList(List<Attachment> bpmAttachList) {
		this.bpmAttachList = bpmAttachList;
	}


	public List<ConfigList> getFormFieldConfigList() {
		return formFieldConfigList;
	}

	public void setFormFieldConfigList(List<ConfigList> formFieldConfigList) {
		this.formFieldConfigList = formFieldConfigList;
	}

	public ItemBasicInfo getItemBasicInfo() {
		return itemBasicInfo;
	}

	public void setItemBasicInfo(ItemBasicInfo itemBasicInfo) {
		this.itemBasicInfo = itemBasicInfo;
	}
	
}
