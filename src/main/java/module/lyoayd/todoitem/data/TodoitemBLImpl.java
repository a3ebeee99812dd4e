package module.lyoayd.todoitem.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

import module.lyoayd.todoitem.entity.BuildingItem;
import module.lyoayd.todoitem.entity.CampusItem;
import module.lyoayd.todoitem.entity.DeptInfo;
import module.lyoayd.todoitem.entity.DocSecType;
import module.lyoayd.todoitem.entity.DocType;
import module.lyoayd.todoitem.entity.NameItem;
import module.lyoayd.todoitem.entity.PersonInfo;
import module.lyoayd.todoitem.entity.ProcessBean;
import module.lyoayd.todoitem.entity.RoomItem;
import module.lyoayd.todoitem.entity.TodoDealResult;
import module.lyoayd.todoitem.entity.TodoitemDetailInfo;
import module.lyoayd.todoitem.entity.TodoitemInfo;

public class TodoitemBLImpl extends BaseBLImpl implements ITodoitemBL {

    private TodoitemRemoteDaoImpl daoImpl;
    /**
     * Handler and context are kept so that each department lookup can build its own DAO with the
     * same arguments.
     */
    private Handler handler;
    private Context context;
    public TodoitemBLImpl(Handler handler, Context context) {
        // The last three strings select the remote resource; the department lookups below pass
        // "department" in the last position instead.
        daoImpl = new TodoitemRemoteDaoImpl(handler, context, "mobileapi",
                "protect", "todoitem");
        this.handler = handler;
        this.context = context;
        // The same instance also goes into the inherited remoteDao field, so the base class and
        // this class work through one DAO.
        remoteDao = daoImpl;

    }

    @Override
    public int getToDoItemCount(Map<String, Object> parmsMap) {
        // Stays 0 if the DAO throws, so a failed count returns the same value as an empty one.
        int count = 0;
        try {
            count = daoImpl.getToDoItemCount(parmsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public int getHadToCount(Map<String, Object> parmsMap) {
        // Same fallback rule as getToDoItemCount: 0 on any exception.
        int count = 0;
        try {
            count = daoImpl.getHadToCount(parmsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public int getEntrustCount(Map<String, Object> parmsMap) {
        // Same fallback rule: 0 on any exception.
        int count = 0;
        try {
            count = daoImpl.getEntrustCount(parmsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public List<TodoitemInfo> getTodoList(Map<String, Object> parmsMap) {
        // Stays null on failure rather than becoming an empty list, so callers must null-check
        // before iterating.
        List<TodoitemInfo> resultList = null;
        try {
            resultList = daoImpl.getTodoList(parmsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    @Override
    public List<TodoitemInfo> getHadDone(Map<String, Object> parmsMap) {
        // Null on failure, as in getTodoList.
        List<TodoitemInfo> resultList = null;
        try {
            resultList = daoImpl.getHadDone(parmsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    @Override
    public List<TodoitemInfo> getEntrustList(Map<String, Object> parmsMap) {
        // Null on failure, as in getTodoList.
        List<TodoitemInfo> resultList = null;
        try {
            resultList = daoImpl.getEntrustList(parmsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    @Override
    public TodoitemDetailInfo getDetail(Map<String, Object> parmsMap) {
        // Null when the DAO throws.
        TodoitemDetailInfo detailInfo = null;
        try {
            detailInfo = daoImpl.getDetail(parmsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detailInfo;
    }

    @Override
    public ProcessBean openProcess(Map<String, Object> parmsMap) {
        // Null on failure; getToDoType relies on this null to fall back to type 1.
        ProcessBean processBean = null;
        try {
            processBean = daoImpl.openProcess(parmsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processBean;
    }

    @Override
    public int getToDoType(Map<String, Object> parmsMap) {
        // Example: a next-node list of two nodes gives 0. A null bean, a null list or an empty
        // list gives 1. A failed openProcess call therefore also yields 1.
        int type = 1;// type为1代表办结项
        ProcessBean processBean = openProcess(parmsMap);
        // The null checks run left to right, so getNextNodeList is never called on a null bean.
        if (processBean != null && processBean.getNextNodeList() != null
                && processBean.getNextNodeList().size() > 0)
            type = 0;// type为0代表非办结项
        return type;
    }

    @Override
    public TodoDealResult runProcess(Map<String, Object> parmsMap) {
        // Null when the DAO throws.
        TodoDealResult todoDealResult = null;
        try {
            todoDealResult = daoImpl.runProcess(parmsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return todoDealResult;
    }

    @Override
    public boolean runBackProcess(Map<String, Object> parmsMap) {
        // False covers both a thrown exception and a false answer from the DAO.
        boolean backResult = false;
        try {
            backResult = daoImpl.runBackProcess(parmsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backResult;
    }



    @Override
    public String getMyRemark(Map<String, Object> parmsMap) {
        // Null when the DAO throws.
        String remarkContent = null;
        try {
            remarkContent = daoImpl.getMyRemark(parmsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  remarkContent;
    }

    @Override
    public List<DeptInfo> getRootDepartment(Map<String, Object> parmsMap) {
        // A new DAO is created on every call and is not stored, so nothing from a department call
        // is kept on this object.
        TodoitemRemoteDaoImpl deptDao = new TodoitemRemoteDaoImpl(handler, context, "mobileapi",
                "protect", "department");
        List<DeptInfo> resultList = null;
        try {
            resultList = deptDao.getRootDepartment(parmsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    @Override
    public DeptInfo getDepartmentByParent(Map<String, Object> parmsMap) {
        // Each department call uses its own instance, so daoImpl stays on "todoitem".
        TodoitemRemoteDaoImpl deptDao = new TodoitemRemoteDaoImpl(handler, context, "mobileapi",
                "protect", "department");
        // Null when the department DAO throws.
        DeptInfo detailInfo = null;
        try {
            detailInfo = deptDao.getDepartmentByParent(parmsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detailInfo;
    }

    @Override
    public List<PersonInfo> getUserByDepartment(Map<String, Object> parmsMap) {
        TodoitemRemoteDaoImpl deptDao = new TodoitemRemoteDaoImpl(handler, context, "mobileapi",
                "protect", "department");
        // Null when the department DAO throws.
        List<PersonInfo> resultList = null;
        try {
            resultList = deptDao.getUserByDepartment(parmsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    @Override
    public List<DocType> getSeniorType(Map<String, Object> parmsMap) {
        TodoitemRemoteDaoImpl deptDao = new TodoitemRemoteDaoImpl(handler, context, "mobileapi",
                "protect", "department");
        List<DocType> result = null;
        try {
            result = deptDao.getSeniorType(parmsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public List<DocSecType> getJuniorType(Map<String, Object> parmsMap) {
        TodoitemRemoteDaoImpl deptDao = new TodoitemRemoteDaoImpl(handler, context, "mobileapi",
                "protect", "department");
        // Second-level document types come from the same "department" resource as getSeniorType.
        List<DocSecType> result = null;
        try {
            result = deptDao.getJuniorType(parmsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /*校园信息相关的操作*/

    // 获得校区
    public List<CampusItem> getCampus(Map<String,Object> parmsMap) {
        List<CampusItem> result = null;
        try {
            result = daoImpl.getCampus(parmsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    };
    // 获得楼栋
    public List<BuildingItem> GetBuilding(Map<String,Object> parmsMap) {
        // Null when the DAO throws, as with getCampus.
        List<BuildingItem> result = null;
        try {
            result = daoImpl.GetBuilding(parmsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    };
    // 获得房间
    public List<RoomItem> GetRoom(Map<String,Object> parmsMap) {
        // Null when the DAO throws.
        List<RoomItem> result = null;
        try {
            result = daoImpl.GetRoom(parmsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    };
	
	//获得人信息
	public List<NameItem> GetName(Map<String,Object> parmsMap) {
        // Null when the DAO throws, as with the other lookups.
        List<NameItem> result = null;
        try {
            result = daoImpl.GetName(parmsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    };
}
