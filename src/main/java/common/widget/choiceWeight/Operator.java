/*
 * Keeps a checkable contact tree in two flat lists: allNodes holds every loaded Contact, linked to
 * its parent by parent id, and topNodes holds the rows currently expanded into view, whose changes
 * are pushed to the TreeViewAdapter. Nodes arrive from nested JSON through initData, or from
 * prepared lists through initData2 and addData2, which also check and lock preselected ids.
 * setDataNodes spreads a checkbox change to ancestors and descendants according to mType, and
 * reflesh expands or collapses a row. The id and name lists, mType and the adapter must be set
 * before the methods that read them.
 */
package common.widget.choiceWeight;

import common.util.JsonUtil;
import common.widget.choiceWeight.adapter.TreeViewAdapter;
import common.widget.choiceWeight.entity.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Operator {
    /**
     * Rows in display order: reflesh inserts a node's direct children right after it and removes
     * the deeper rows that follow it.
     */
    private List<Contact> topNodes = new ArrayList<Contact>();
    private List<Contact> allNodes = new ArrayList<Contact>();
    /**
     * Preselected ids, removed as they are matched in initData2 or addData2; each removal also
     * drops the entry at the same index in mCheckedUserName, so the two lists must stay aligned.
     */
    private List<String> mChoicesListId;
    private TreeViewAdapter mTreeViewAdapter;
    private List<String> mCheckedUserName;
    private String mType;

    /**
     * Id counter for setContact; being static it is shared by every Operator instance, and
     * initData resets it to 0 so the parsed root gets id 0.
     */
    static int num=0;
    public List<Contact> getTopNodes() {
        return topNodes;
    }

    public void setTopNodes(List<Contact> topNodes) {
        this.topNodes = topNodes;
    }

    public List<Contact> getAllNodes() {
        return allNodes;
    }

    public void setAllNodes(List<Contact> allNodes) {
        this.allNodes = allNodes;
    }
    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }
    public void setTreeViewAdapter(TreeViewAdapter t){
        mTreeViewAdapter=t;
    }
    /**
     * Reuses the list and drops empty pieces, e.g. "3,,7," gives [3, 7].
     */
    public void setChoicesListId( String  choicesListId) {
        String[] strList=choicesListId.split(",");
        if(this.mChoicesListId==null)this.mChoicesListId=new ArrayList<String>();
        this.mChoicesListId.clear();
        for(String str:strList)
            if(!"".equals(str)) this.mChoicesListId.add(str);
    }

    public List<String> getChoicesListId() {
        return mChoicesListId;
    }
    public List<String> getmCheckedUserName() {
        return mCheckedUserName;
    }
    public void setmCheckedUserName( String  checkedUserName) {
        String[] strList=checkedUserName.split(",");
        if(this.mCheckedUserName==null)this.mCheckedUserName=new ArrayList<String>();
        this.mCheckedUserName.clear();
        for(String str:strList)
            if(!"".equals(str)) this.mCheckedUserName.add(str);

    }
    /**
     * 为topNodes变量中的下级结点设置check状态
     */
    private void setTopNodesCheck( String myId, boolean isSelect )
    {
        for ( int i = 0; i < topNodes.size(); i++ )
        {
            Contact contect = topNodes.get( i );
            if ( contect.getParendId().equals( myId ) )
            {
                contect.setSelect( isSelect );
                // Only non-leaf nodes recurse, with their own uqid as the next parent id, so every
                // descendant of myId present in topNodes gets isSelect; rows not expanded into
                // topNodes are left alone.
                if(contect.getIsChild()==false)
                    setTopNodesCheck(contect.getUqid(),isSelect);
            }
        }
    }
    /**
     * 为allNodes变量中的下级结点设置check状态
     */
    private void setAllNodesCheck( String myId, boolean isSelect )
    {
        for ( int i = 0; i < allNodes.size(); i++ )
        {
            Contact contect = allNodes.get( i );

            if ( contect.getParendId().equals( myId ) )
            {
                contect.setSelect( isSelect );
                if(contect.getIsChild()==false)
                    setAllNodesCheck(contect.getUqid(),isSelect);
            }
        }
    }
    private void setclearAllNodesCheck(  )
    {
        for(Contact contact:allNodes) {
            contact.setSelect(false);
        }
    }
    private void setclearTopsNodesCheck(  )
    {
        for(Contact contact:topNodes) {
            contact.setSelect(false);
        }
    }
    /**
     * 为allNodes和topNodes变量设置自己的Check状态
     */
    private void setMyNode( String myId, boolean isSelect )
    {
        // In each list only the first node with this uqid is updated.
        for ( int i = 0; i < allNodes.size(); i++ )
        {
            Contact contect = allNodes.get( i );
            if ( contect.getUqid().equals( myId ) ) {
                contect.setSelect( isSelect );
                break;
            }
        }
        for ( int i = 0; i < topNodes.size(); i++ )
        {
            Contact contect = topNodes.get( i );
            if ( contect.getUqid().equals( myId ) ) {
                contect.setSelect( isSelect );
                break;
            }
        }
    }
    /**
     * 设置父结点及顶层父结点的选中状态
     */
    private void setMyParentTopNode( String parentId, Boolean isSelect )
    {
        Contact topParentNodes=null;
        Boolean beSelect = true;       //查找该子结点的兄弟结点的选中状态，如果兄弟结点有一个未选中，则该父结点未选中


        // One pass both finds the parent (uqid equals parentId) and checks its children; the
        // parent is set checked only when none of them is unchecked.
        for ( int i = 0; i < topNodes.size(); i++ )
        {
            Contact contect = topNodes.get( i );
            if ( contect.getUqid().equals( parentId ) )
            {
                //如果找到父结点，则记录住
                topParentNodes = contect;
            }
            else if ( contect.getParendId().equals( parentId ) )
            {
                if ( !contect.isSelect() )
                {
                    //如果子结点存在未选中状态，则设置父结点的选中状态为false
                    beSelect = false;
                    break;
                }
            }
        }
        if ( topParentNodes != null )
        {
            topParentNodes.setSelect( beSelect );
            //递归查找它的父结点的选中状态
            setMyParentTopNode( topParentNodes
                    .getParendId(), isSelect );
        }
    }
    /**
     * 设置父结点及顶层父结点的选中状态
     */
    private void setMyParentAllNode( String parentId, Boolean isSelect )
    {
        Contact allParentNodes=null;
        Boolean beSelect = true;       //查找该子结点的兄弟结点的选中状态，如果兄弟结点有一个未选中，则该父结点未选中

        for ( int i = 0; i < allNodes.size(); i++ )
        {
            Contact contect = allNodes.get( i );

            if ( contect.getUqid().equals( parentId ) )
            {
                //如果找到父结点，则记录住
                allParentNodes = contect;
            }
            else if ( contect.getParendId().equals( parentId ) )
            {
                if ( !contect.isSelect() )
                {
                    //如果子结点存在未选中状态，则设置父结点的选中状态为false
                    beSelect = false;
                    // The scan stops early only once the parent has been recorded; an unchecked
                    // child met first clears beSelect and the loop keeps looking for the parent.
                    if ( allParentNodes != null ) break;
                }
            }
        }

        if ( allParentNodes != null )
        {
            allParentNodes.setSelect( beSelect);
            //递归查找它的父结点的选中状态
            setMyParentAllNode( allParentNodes.getParendId(), isSelect );
        }
    }
    /**
     * 针对CheckBox设置checkbox状态的更新
     *
     * @param myId
     *            当前节点的id
     * @param isSelect
     *            是否被选择
     * @param parentId
     *            父节点的id
     */
    public void setDataNodes(String myId,boolean isSelect,String parentId) {
        // Setting the node's own state first lets the parent roll-up below count it among its
        // siblings.
        setMyNode( myId, isSelect );

        // multiUserPicker: roll the change up through the ancestors, then push it down to every
        // descendant, in both lists.
        if(this.mType.equals("multiUserPicker")) {
            setMyParentTopNode( parentId, isSelect );
            setMyParentAllNode( parentId, isSelect );
            setTopNodesCheck(myId,isSelect);
            setAllNodesCheck(myId,isSelect);
        } else if(this.mType.equals("singleUserPicker")) {
            // singleUserPicker: checking a node unchecks all others in both lists; unchecking
            // affects only the node itself.
            if(isSelect){
                for(Contact contect:topNodes){
                    if(!myId.equals(contect.getUqid())){
                        contect.setSelect(false); }
                }
                for(Contact contect:allNodes){
                    if(!myId.equals(contect.getUqid())){
                        contect.setSelect(false); }
                }
            }
        } else if(this.mType.equals("multiDeptPicker")){
        } else if(this.mType.equals("singleDeptPicker")){
            // singleDeptPicker: a check clears every node, then re-checks this node and its
            // subtree so only one branch stays selected; an uncheck updates ancestors and
            // descendants as in the multi-user case.
            if(isSelect){
                setclearAllNodesCheck( );
                setclearTopsNodesCheck( );
                setMyNode( myId, isSelect );
                setAllNodesCheck( myId, isSelect );
                setTopNodesCheck( myId, isSelect );
            }else{
                setMyNode( myId, isSelect );
                setMyParentTopNode( parentId, isSelect );
                setMyParentAllNode( parentId, isSelect );
                setTopNodesCheck( myId, isSelect );
                setAllNodesCheck( myId, isSelect );
            }

        }

    }
    //    获取指定层级的对象列表
    public List<Contact> getNodesListByLevel(int level){
        // Keeps allNodes order; initData uses level 1 to fill topNodes with the root's direct
        // children.
        List<Contact> list=new ArrayList<Contact>();
        for(int i = 0 ; i < this.allNodes.size() ; i++)
        {
            Contact ob= this.allNodes.get(i);
            if(ob.getLevel()==level)
            {
                list.add(ob);
            }
        }
        return list;

    }
    /**
     * Flattens a JSON node and, recursively, its itemList array into list, numbering nodes in
     * pre-order: a root with two leaf children gets id 0 and the children 1 and 2 with parent id
     * "0". Leaves are added at once, a branch only after its descendants, and node 0 never.
     */
    private void setContact(Map<String,Object> mapInfo,int level,String parendId,List<Contact> list) {
        int myId=num;
        num=num+1;
        if("true".equals(mapInfo.get("isChild").toString())) {
            String name = mapInfo.get("name").toString();
            // The first argument is the name plus a space and the generated id, e.g. "Team 4"; the
            // plain name is set just below.
            Contact contact = new Contact(name + ' ' + myId, level, myId + "", parendId, false, false);
            contact.setName(name);
            contact.setSelect(false);
            contact.setIsChild(true);
            list.add(contact);
        }
        else {
            String name = mapInfo.get("name").toString();
            Contact contact = new Contact(name + ' ' + myId, level, myId + "", parendId, true, false);
            contact.setName(name);
            contact.setSelect(false);
            contact.setIsChild(false);
            // The add for this branch sits inside the try, so if itemList fails to parse, the
            // error is printed and the branch itself is left out.
            try {
                String json = null;
                if(mapInfo.get("itemList")==null){
                    json="";
                }else{
                    json=mapInfo.get("itemList").toString();
                }
                if(!"".equals(json)){
                    List<Map<String, Object>> mapList = JsonUtil.jsonArray2List( json);
                    for(int i = 0; i < mapList.size(); i++){
                        this.setContact( mapList.get( i ), level+1, myId + "", list );
                    }
                }
                if(!contact.getUqid().equals("0"))
                list.add(contact);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
    public void initData(String data) {
        num=0;
        try {
            // The "data" value is turned back into a string and parsed again as the root, at level
            // 0 with parent id "-1"; allNodes is appended to, not cleared.
            Map<String,Object> mapData = JsonUtil.json2Map(data);
            Map<String,Object> mapInfo = JsonUtil.json2Map(mapData.get("data").toString());
            this.setContact( mapInfo, 0, "-1", this.allNodes );
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.topNodes.addAll(this.getNodesListByLevel(1));

    }

    /**
     * allNodes takes the list only while still empty, but topNodes always appends it.
     */
    public void initData2(List<Contact> list) {
        if(allNodes.size()==0){
            this.allNodes.addAll(list);}

        int index=-1;
        for(Contact con:list){
            index=-1;
            if(this.mChoicesListId.size()>0)
                index=this.mChoicesListId.indexOf(con.getUqid());
            // A match checks and locks the node and consumes the id and the name at the same
            // index, e.g. ids [a, b], names [x, y] and node b leave [a] and [x].
            if(index>=0){
                con.setSelect(true);
                con.setEnableCheck(false);
                this.mChoicesListId.remove(index);
                this.mCheckedUserName.remove(index);
            }
        }
        this.topNodes.addAll(list);
        mTreeViewAdapter.notifyDataSetChanged();

    }
    /**
     * Removes in place each entry whose uqid is already in allNodes; breaking right after remove
     * stops the for-each before it could throw ConcurrentModificationException.
     */
    public   List<Contact> removeSame( List<Contact>  list) {
        for (Contact objcet:this.allNodes) {
            for(Contact objcetList:list) {
                if(objcetList.getUqid().equals(objcet.getUqid())){
                    list.remove(objcetList);
                    break;
                }
            }
        }
        return list;

    }

    /**
     * Merges nodes loaded under parentId: duplicates are dropped, the parent is flagged via
     * setItemList, and each new node takes a preselected id or, in multiUserPicker, the parent's
     * check state. topNodes is untouched until reflesh expands the parent; with no matching parent
     * the nodes are still appended unprocessed.
     */
    public void addData2(List<Contact> list1,String parentId) {
        List<Contact> list=removeSame(list1);
        for (Contact objcet:this.allNodes) {
            if(!objcet.getUqid().equals(parentId)){
                continue;
            }
            objcet.setItemList(true);
            int index=-1;
            for(Contact con:list){
                index=-1;
                if(this.mChoicesListId.size()>0)
                    index=this.mChoicesListId.indexOf(con.getUqid());
                if(index>=0){
                    con.setSelect(true);
                    con.setEnableCheck(false);
                    this.mChoicesListId.remove(index);
                    this.mCheckedUserName.remove(index);
                }else if("multiUserPicker".equals(mType)){
                    con.setSelect(objcet.isSelect());
                }
            }
            break;
        }
        this.allNodes.addAll(list);

    }

    public void reflesh(Contact treeNode ,int position)
    {
        if ( treeNode.isExpanded()) { treeNode.setExpanded(false) ;
            // Collapse removes the run of deeper rows after position, stopping at the first row of
            // the same or a shallower level; e.g. a level-1 node at position 2 followed by levels
            // 2, 3, 2, 1 loses three rows.
            ArrayList<Contact> elementsToDel = new ArrayList<Contact>();
            for ( int i = position + 1; i < topNodes.size(); i++ ) {
                if ( treeNode.getLevel() < topNodes.get(i).getLevel() ) {
                    elementsToDel.add(topNodes.get(i));
                }
                else {
                    break;
                }
            }
            topNodes.removeAll(elementsToDel);
            mTreeViewAdapter.notifyDataSetChanged();
        }
        else
        {
            treeNode.setExpanded( true );
            // Expand inserts only direct children, in allNodes order and collapsed, right after
            // position; the two department picker types skip leaf nodes.
            int  i = 1;

            for ( Contact e :allNodes ) {
                if ( e.getParendId().equals(treeNode.getUqid()) ) {
                    if ( (!this.mType.equals("singleDeptPicker") && !this.mType.equals("multiDeptPicker")) || e.getIsChild() == false )
                    {
                        e.setExpanded( false );
                        topNodes.add(position + i, e);
                        i++;

                    }


                }
            }
            mTreeViewAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Returns false when a non-leaf descendant of uqId, followed recursively through non-leaf
     * children, has getItemList false; leaf children are not examined, so a node with no branch
     * children gives true.
     */
    public boolean IsGetAllNodes(String uqId)
    {
        Boolean  isContain=true;
        for(Contact objcet:this.allNodes)
        {
            if(uqId.equals(objcet.getParendId())&&objcet.getIsChild()==false)
            {
       if(!objcet.getItemList()||(objcet.getIsChild()==false&&IsGetAllNodes(objcet.getUqid())==false))
       {
        isContain=false; break;}

    }}
    return isContain;

}

    public void test(){

        for(Contact contact:this.allNodes){
        }
    }
}
