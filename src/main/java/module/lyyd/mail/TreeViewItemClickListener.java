/*
 * Expands and collapses rows of a department tree shown through TreeViewAdapter, and loads a
 * department's people from the server when it has no local children. Collapsing removes the deeper
 * rows that follow the clicked one. Expanding copies the department's children from the full
 * elementsData list into the visible list. For an empty department in a person-picking mode, a
 * GetUserListByDept task runs the request behind a loading dialog. Its result goes to the handler,
 * which inserts person rows, updates the shared Constants1 selection maps and closes the dialog.
 */
package module.lyyd.mail;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevel.android.lyyd.app.R;

import common.util.ToastUtil;
import common.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.mail.adapter.TreeViewAdapter;
import module.lyyd.mail.data.MailBLImpl;
import module.lyyd.mail.entity.Element;
import module.lyyd.mail.entity.PersonInfo;

/**
 * 一个默认AdapterView.OnItemClickListener：TreeView实现
 */
public class TreeViewItemClickListener implements AdapterView.OnItemClickListener
{

    private TreeViewAdapter treeViewAdapter;
    Context context;

    public TreeViewItemClickListener(TreeViewAdapter treeViewAdapter, Context context,String userName)
    {
        super();
        this.treeViewAdapter = treeViewAdapter;
        this.context = context;
        this.userName=userName;
    }
    
    private String userName;
    /**
     * Read later by the handler. The server rows are inserted after this position, which is set
     * again from the requested department when the reply arrives.
     */
    int selectedPosition;  //选中的部门的index
    ArrayList<Element> elements;
    Element element;
    ArrayList<Element> elementsData;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
    {
        // element, elements and elementsData are kept as fields because the asynchronous handler
        // reuses them. The handler works on the department whose reply has arrived.
        selectedPosition=position;
        element = (Element) treeViewAdapter.getItem(position);
        elements = treeViewAdapter.getElements();
        elementsData = treeViewAdapter.getElementsData();
        System.out.println("----"+element.getContentText());
        if (element.isHasChildren())
        {
            if (element.isExpanded())
            {
                element.setExpanded(false);

                ArrayList<Element> elementsToDel = new ArrayList<Element>();

                // Rows after the clicked one belong to its subtree while their level is greater,
                // and the loop stops at the first row at the same or a shallower level. Example: a
                // level-1 row followed by levels 2, 3, 2, 1 loses the three deeper rows.
                for (int i = position + 1; i < elements.size() && element.getLevel() < elements.get(i).getLevel(); i++)
                {
                    elementsToDel.add(elements.get(i));
                }

                elements.removeAll(elementsToDel);
                treeViewAdapter.notifyDataSetChanged();
            } else
            {
                // Only direct children are inserted, collapsed, in elementsData order right after
                // the clicked row; i ends one above the number inserted, so i == 1 means none were
                // found locally.
                element.setExpanded(true);
                int i = 1;
                for (Element e : elementsData)
                {
                    if (e.getParendId() == element.getId())
                    {
                        e.setExpanded(false);
                        elements.add(position + i, e);
                        i++;
                    }
                }
                if (i != 1)
                {
                	treeViewAdapter.notifyDataSetChanged();
                }
                //部门下无数据，去服务器查询
                if(i==1&&(Constants1.type.equals("single_person")||Constants1.type.equals("mulit_person")))
                {
                	// The task captures the current element when constructed, and the department
                	// tag is the server query key.
                	GetUserListByDept getUserTask=new GetUserListByDept();
          			getUserTask.execute(element.getTag());
          			TreeViewItemClickListener.this.showLoadDialog();
                }
            }
        }

    }
    private LoadingView loadDialog;
    /**
     * A new dialog is built for each request; back cancels it, touching outside does not, and
     * closeDialog dismisses only the latest one.
     */
    private void showLoadDialog() {
        loadDialog = new LoadingView(context, R.style.dialog);
          
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.setCancelable(true);
          
          
        /** 开始执行动画 */
        loadDialog.startAnim();
          
        loadDialog.show();
    }
    /**
     * 关闭进度条
     */
    protected void closeDialog()
    {
        if ( loadDialog != null && loadDialog.isShowing() )
            loadDialog.dismiss();
    }
    private Handler handler = new Handler()
   	{
   		@Override
   		public void handleMessage(android.os.Message msg)
   		{
   			switch (msg.what)
   			{
   				case 13:
   					if (msg.obj!=null&&((List<PersonInfo>)msg.obj).size()>0)
   					{
   						List<PersonInfo> userList=(List<PersonInfo>)msg.obj;
   						int num=1;
   						int choices_num=0;
   						for(int i=0;i<userList.size();i++)
   						{
   							
   							 // A person is pre-selected when the whole department is already
   							 // chosen (its tag is in choices_temp) or the person was chosen
   							 // before; choices_user keeps a name/department label.
   							 if(Constants1.choices_temp.containsKey(element.getTag())||Constants1.choices_temp.containsKey(userList.get(i).getYhm()))
   							 {
   								  Constants1.choices_temp.put(userList.get(i).getYhm(), userList.get(i).getYhxm());
   								  Constants1.choices_user.put(userList.get(i).getYhm(), userList.get(i).getYhxm()+"/"+element.getContentText());
   								  choices_num++;
   							 }
   							
   							// The shared Constants1.tag counter gives each fetched person a fresh
   							// id, with this department as parent, one level deeper.
   							Constants1.tag++;
   							Element e1 = new Element(false, true, userList.get(i).getYhm(),userList.get(i).getYhxm(), element.getLevel() + 1, Constants1.tag, element.getId(), false,false);
	   						
		   					// num starts at 1, so people follow the department row in server
		   					// order.
		   					elements.add(selectedPosition + num, e1);
		   					elementsData.add(selectedPosition + num, e1);
		   					num++;
   						}
   						// If every fetched person is selected, the department is marked too, and
   						// so is its parent once all departments sharing that parent id are marked.
   						// Example: three siblings, two already chosen, give first_num 3 and
   						// first_temp 3.
   						if(choices_num==userList.size())
   						{
   							Constants1.choices_temp.put(element.getTag(), element.getContentText());
   							int first_num=0;
   							int first_temp=0;
   							int index=0;
   							for(int k=0;k<elementsData.size();k++)
   							{
   								if(elementsData.get(k).getParendId()==element.getParendId())
   								{
   									first_num++;
   									if(Constants1.choices_temp.containsKey(elementsData.get(k).getTag()))
   										first_temp++;
   								}
   								if(elementsData.get(k).getId()==element.getParendId())
   								{
   									index=k;
   								}
   							}
   							if(first_num==first_temp)
   							Constants1.choices_temp.put(elementsData.get(index).getTag(), elementsData.get(index).getContentText());
   						}
   					}
   					else
   					{
   						// Clearing the child flag stops later clicks on this department from
   						// expanding it or querying again.
   						element.setHasChildren(false);
   						ToastUtil.showMsg(context, "该部门下无人员!");
   					}
   					treeViewAdapter.notifyDataSetChanged();
   					
   					TreeViewItemClickListener.this.closeDialog();
   					break;
   				default:
   					break;
   			}
   		}
   	};
   	/**
   	 * 开始加载联系人
   	 */
   	public class GetUserListByDept extends AsyncTask<Object, Integer, List<PersonInfo>>
   	{
   		/**
   		 * Captured at construction so the reply is applied to the department that was clicked,
   		 * even after later clicks reassign element.
   		 */
   		private final Element dept = element;
   		@Override
   		protected List<PersonInfo> doInBackground(Object... params)
   		{
   			Map<String, Object> param = new HashMap<String, Object>();
   			param.put("userName", userName);
   			param.put("department", params[0]);
   			MailBLImpl service=new MailBLImpl(handler, context);
   			return service.getUserByDepartment(param);
   		}
   		
   		@Override
   		protected void onPostExecute(List<PersonInfo> result)
   		{
   			element = dept;
   			// Rows may have moved while the request ran, so the department's position is looked up
   			// again.
   			selectedPosition = elements.indexOf(dept);
   			Message msg = handler.obtainMessage(13,result);
   			// dispatchMessage runs handleMessage at once on the main thread, where onPostExecute
   			// runs, so the adapter and dialog are updated there.
   			handler.dispatchMessage(msg);
   			super.onPostExecute(result);
   		}
   	}
   	

}
