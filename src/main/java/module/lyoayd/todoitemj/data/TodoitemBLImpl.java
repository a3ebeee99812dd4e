package module.lyoayd.todoitemj.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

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

public class TodoitemBLImpl extends BaseBLImpl implements ITodoitemBL {

    /**
     * Created once in the constructor and also handed to the base class as remoteDao.
     */
    private TodoitemRemoteDaoImpl daoImpl;

    private Context context;

    /**
     * Kept with context so the department methods can construct their own DAOs.
     */
    private Handler handler;

    public TodoitemBLImpl(Handler handler,Context context) {
        daoImpl = new TodoitemRemoteDaoImpl(handler,context,"mobileapi", "protect", "jlyoa_todoitem");
        this.handler = handler;
        this.context=context;
        remoteDao = daoImpl;
    }

    public TodoitemList getToDoList(Map<String, Object> params) {
        TodoitemList ret = null;
        try {
            ret = daoImpl.getToDoList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null here means either the call threw or the DAO itself returned null; the two cases
        // cannot be told apart.
        return ret;
    }

    public TodoitemList getDoneList(Map<String, Object> params) {
        TodoitemList ret = null;
        try {
            ret = daoImpl.getDoneList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public TodoitemDetail getDetail(Map<String, Object> params) {
        TodoitemDetail ret = null;
        try {
            ret = daoImpl.getDetail(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public ProcessInfo getOpenProcess(Map<String, Object> params) {
        ProcessInfo ret = null;
        try {
            ret = daoImpl.getOpenProcess(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public TodoDealResult runProcess(Map<String, Object> params) {
        TodoDealResult ret = null;
        try {
            ret = daoImpl.runProcess(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public List<String> GetMyRemark(Map<String, Object> params) {
        List<String> ret = null;

        try {
            ret = daoImpl.GetMyRemark(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 0为普通流程，1为草稿流程
     */
    public int getToDoType(Map<String, Object> params) {
        // Starts at 1, so any failure, including a null processInfo or node list, reports the same
        // value as the draft case.
        int ret = 1;

        try {
            ProcessInfo processInfo = daoImpl.getOpenProcess(params);
            // Without an exception, 1 is returned only when the process has no next nodes and no
            // current node; a process with one next node, or with a current node, reaches ret = 0.
            if(processInfo.getNextNodeList().size() == 0 && processInfo.getCurrentNode() == null){
                return ret;
            }
            ret = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public List<DeptInfo> getRootDepartment(Map<String, Object> params) {
        List<DeptInfo> ret = null;
        // A new DAO per call, bound to jlyoa_department instead of the jlyoa_todoitem service of
        // daoImpl; getDepartmentByParent and getUserByDepartment do the same.
        TodoitemRemoteDaoImpl deptDao = new TodoitemRemoteDaoImpl(handler,context,"mobileapi", "protect", "jlyoa_department");

        try {
            ret = deptDao.getRootDepartment(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public DeptInfo getDepartmentByParent(Map<String, Object> params){
        DeptInfo ret = null;
        TodoitemRemoteDaoImpl deptDao = new TodoitemRemoteDaoImpl(handler,context,"mobileapi", "protect", "jlyoa_department");

        try {
            ret = deptDao.getDepartmentByParent(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public List<PersonInfo> getUserByDepartment(Map<String, Object> params){
        List<PersonInfo> ret = null;
        TodoitemRemoteDaoImpl deptDao = new TodoitemRemoteDaoImpl(handler,context,"mobileapi", "protect", "jlyoa_department");

        try {
            ret = deptDao.getUserByDepartment(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public List<DocNumCategory> getDocNumCategory(Map<String, Object> params){
        List<DocNumCategory> ret = null;
        // Uses the jlyoa_todoitem service that daoImpl is bound to.
        try {
            ret = daoImpl.getDocNumCategory(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public List<DocNumWord> getDocNumWord(Map<String, Object> params){
        List<DocNumWord> ret = null;
        try {
            ret = daoImpl.getDocNumWord(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public DocNumSerialNo getDocNumSerialNo(Map<String, Object> params){
        DocNumSerialNo ret = null;
        try {
            ret = daoImpl.getDocNumSerialNo(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
