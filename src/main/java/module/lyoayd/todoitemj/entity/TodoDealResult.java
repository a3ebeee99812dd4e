/*
 * Carries four independent strings, sucessFlag, processId, orUnid and msg, behind plain getters
 * and setters; each is null until set, and nothing here reads the flag or message to decide
 * anything.
 */
package module.lyoayd.todoitemj.entity;

public class TodoDealResult {
	private String sucessFlag;
	private String processId;
	private String orUnid;
	private String msg;
	public String getSucessFlag() {
		return sucessFlag;
	}
	public void setSucessFlag(String sucessFlag) {
		this.sucessFlag = sucessFlag;
	}
	public String getProcessId() {
		return processId;
	}
	public void setProcessId(String processId) {
		this.processId = processId;
	}
	public String getOrUnid() {
		return orUnid;
	}
	public void setOrUnid(String orUnid) {
		this.orUnid = orUnid;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
