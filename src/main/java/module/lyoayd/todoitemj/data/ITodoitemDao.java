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

public interface ITodoitemDao {

    public TodoitemList getToDoList(Map<String, Object> params) throws Exception;
    public TodoitemList getDoneList(Map<String, Object> params) throws Exception;
    public TodoitemDetail getDetail(Map<String, Object> params) throws Exception;
    public ProcessInfo getOpenProcess(Map<String, Object> params) throws Exception;
    public List<String> GetMyRemark(Map<String, Object> params) throws Exception;
    public TodoDealResult runProcess(Map<String, Object> params) throws Exception;

    public List<DeptInfo> getRootDepartment(Map<String, Object> params) throws Exception;
    /**
     * Returns a single DeptInfo, unlike getRootDepartment, which returns a list.
     */
    public DeptInfo getDepartmentByParent(Map<String, Object> params) throws Exception;
    public List<PersonInfo> getUserByDepartment(Map<String, Object> params) throws Exception;

    public List<DocNumCategory> getDocNumCategory(Map<String, Object> params) throws Exception;
    public List<DocNumWord> getDocNumWord(Map<String, Object> params) throws Exception;
    public DocNumSerialNo getDocNumSerialNo(Map<String, Object> params) throws Exception;

}
