/*
 * Handles a tap on a department row. If the node is not marked as loaded, it requests its
 * sub-departments from ChoiceListVC when itemList is false. When itemList is true, it hands the
 * node and position to Operator.reflesh. Requests use the tapped node's level plus one and a
 * trailing 1, where CheckClickListener sends 0.
 */
package common.widget.choiceWeight.listen;

import android.view.View;
import android.widget.AdapterView;

import common.widget.choiceWeight.ChoiceListVC;
import common.widget.choiceWeight.Operator;
import common.widget.choiceWeight.adapter.TreeViewAdapter;
import common.widget.choiceWeight.entity.Contact;

//点击每一个部门
public class TreeViewItemClickListener implements AdapterView.OnItemClickListener {
    private Operator mOperator;
    private TreeViewAdapter treeViewAdapter;
    private ChoiceListVC mContext;

    public TreeViewItemClickListener(TreeViewAdapter treeViewAdapter, Operator operator, ChoiceListVC context) {
        this.treeViewAdapter = treeViewAdapter;
        this.mOperator=operator;
        this.mContext=context;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Contact treeNode = (Contact) treeViewAdapter.getItem(position);

        if (!treeNode.getIsChild()) {//判断是否已经加载数据
            //没有加载,请求后台读取数据
            //参与人员选择时
            if (!treeNode.getItemList()) {//是否有子级
                //查询其次级部门
                getChildNodesAsnyTask(treeNode.getBmdm(),position, treeNode.getLevel() + 1,treeNode.getName());
            } else if (!treeNode.getIsChild()) {//是否加载
                // Reached when itemList is true; Operator receives the tapped node and its row
                // position.
                mOperator.reflesh(treeNode,position);
            }
        }
    }
    /**
     * 读取所有次级节点
     * @param deparment 部门
     * @param level 等级
     */
    private void getChildNodesAsnyTask(String deparment,int position,int level,String bmmc) {
        //请求获取某一部门下直属的次级部门集合
        mContext.getChildNodesAsnyTask(deparment,position,level,1,bmmc);

    }
}
