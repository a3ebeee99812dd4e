package module.lyoayd.todoitemj.data;

import java.util.List;
import java.util.Map;

import module.lyoayd.todoitemj.entity.DeptInfo;
import module.lyoayd.todoitemj.entity.DocNumCategory;
import module.lyoayd.todoitemj.entity.DocNumSerialNo;
import module.lyoayd.todoitemj.entity.DocNumWord;
import module.lyoayd.todoitemj.entity.PersonInfo;
import module.lyoayd.todoitemj.entity.ProcessInfo;
import module.lyoayd.todoitemj.entity.TodoDealResult;
import module.lyoayd.todoitemj.entity.TodoitemDetail;
import module.lyoayd.todoitemj.entity.TodoitemList;

/**
 * Business layer for to-do items, departments and document numbers; each method takes a request
 * parameter map.
 */
public interface ITodoitemBL {

  public TodoitemList getToDoList(Map<String, Object> params);
  public TodoitemList getDoneList(Map<String, Object> params);
  public TodoitemDetail getDetail(Map<String, Object> params);
  public ProcessInfo getOpenProcess(Map<String, Object> params);
  /**
   * Unlike the other methods, this name starts with an upper-case letter, and implementations must
   * keep it as written.
   */
  public List<String> GetMyRemark(Map<String, Object> params);
  public TodoDealResult runProcess(Map<String, Object> params);
  /**
   * Returns 1 for a draft process and 0 for a normal one.
   */
  public int getToDoType(Map<String, Object> params);//判断是否为草稿流程

  public List<DeptInfo> getRootDepartment(Map<String, Object> params);
  public DeptInfo getDepartmentByParent(Map<String, Object> params);
  public List<PersonInfo> getUserByDepartment(Map<String, Object> params);

  public List<DocNumCategory> getDocNumCategory(Map<String, Object> params);
  public List<DocNumWord> getDocNumWord(Map<String, Object> params);
  public DocNumSerialNo getDocNumSerialNo(Map<String, Object> params);
}
