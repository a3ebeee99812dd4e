/*
 * Handles a tap on one row's check control. It toggles that node's selection through Operator and
 * redraws the adapter. If the node's children are not marked loaded, it then asks ChoiceListVC to
 * fetch them. Operator.getmType() picks the request: "singleDeptPicker" and "multiDeptPicker"
 * fetch sub-departments, and any other type fetches the department's users. The position is fixed
 * at construction, so a tap acts on whatever row sits there at that moment. Requests pass a
 * trailing 0, where TreeViewItemClickListener passes 1.
 */
package common.widget.choiceWeight.listen;

import android.view.View;

import common.widget.choiceWeight.ChoiceListVC;
import common.widget.choiceWeight.Operator;
import common.widget.choiceWeight.adapter.TreeViewAdapter;
import common.widget.choiceWeight.entity.Contact;

public class CheckClickListener implements View.OnClickListener {
    private Operator mOperator;
    private TreeViewAdapter mtreeViewAdapter;
    private int mPosition;
    private ChoiceListVC mContext;

    public CheckClickListener(TreeViewAdapter mtreeViewAdapter, int position, Operator operator, ChoiceListVC context) {
        this.mContext = context;
        this.mOperator = operator;
        mPosition = position;
        this.mtreeViewAdapter = mtreeViewAdapter;
    }

    @Override
    public void onClick(View view) {
        // The adapter must hold Contact items, or this cast throws.
        Contact treeNode = (Contact) mtreeViewAdapter.getItem(mPosition);
        // Operator gets the node's id, its new selection state and its parent id.
        // notifyDataSetChanged runs afterwards so the redraw shows the change.
        mOperator.setDataNodes(treeNode.getUqid(), !treeNode.isSelect(),treeNode.getParendId());
        mtreeViewAdapter.notifyDataSetChanged();

        //参与人员选择时
        if (!treeNode.getIsChild()) {//是否已经加载
            //直接读取当前次级列表中的全部人员
            if (!treeNode.getItemList()) {
                // getmType() must not return null here, or equals throws before any request is
                // made.
                if (mOperator.getmType().equals("singleDeptPicker") || mOperator.getmType().equals("multiDeptPicker")) {
                    //查询该部门的次级部门列表
                    getChildNodesAsnyTask(treeNode.getBmdm(), mPosition, treeNode.getLevel() + 1, treeNode.getName());
                } else {
                    //查询该部门下的人员列表
                    getAllUsersOfDept(treeNode.getBmdm(),mPosition, treeNode.getLevel()+1, treeNode.getName());
                }
            } else {
                //查询该部门下人员列表
                if (!mOperator.getmType().equals("singleDeptPicker") && !mOperator.getmType().equals("multiDeptPicker")) {//选择部门时不执行
                    // Only in person mode with itemList set. IsGetAllNodes on the node's uqid
                    // keeps a department's users from being requested twice.
                    if (!mOperator.IsGetAllNodes(treeNode.getUqid())) {//判断是否已经加载
                        getAllUsersOfDept(treeNode.getBmdm(),mPosition, treeNode.getLevel()+1, treeNode.getName());
                    }
                }
            }
        }
    }

    /**
     * 读取全部部门及人员节点
     * @param deparment 部门
     * @param level 等级
     */
    private void getAllUsersOfDept(String deparment,int position, int level,String bmmc) {
        //请求获取某一部门下直属的人员集合
        mContext.getAllUsersOfDept(deparment,position,level,0,bmmc);
    }

    /**
     * 读取所有次级节点
     * @param deparment 部门
     * @param level 等级
     */
    private void getChildNodesAsnyTask(String deparment,int position,int level,String bmmc) {
        //请求获取某一部门下直属的次级部门集合
        mContext.getChildNodesAsnyTask(deparment,position,level,0,bmmc);

    }




}
