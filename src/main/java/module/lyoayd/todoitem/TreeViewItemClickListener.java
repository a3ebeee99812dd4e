/*
 * Handles taps on a tree list backed by a TreeViewAdapter, whose visible list holds the rows on
 * screen and whose data list holds every known row. A tap on a collapsed node inserts its known
 * children after it, and a tap on an expanded node removes the deeper rows that follow it. When an
 * expanded department has no known children and Constants.type is a person-picking mode,
 * GetUserListByDept fetches its users in the background. Its onPostExecute feeds the result to the
 * handler, which adds the users as new rows and updates the shared selection maps in Constants.
 */
package module.lyoayd.todoitem;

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

import module.lyoayd.todoitem.adapter.TreeViewAdapter;
import module.lyoayd.todoitem.data.TodoitemBLImpl;
import module.lyoayd.todoitem.entity.Element;
import module.lyoayd.todoitem.entity.PersonInfo;

public class TreeViewItemClickListener implements AdapterView.OnItemClickListener{

	private TreeViewAdapter treeViewAdapter;
	
	Context context;
	
	public TreeViewItemClickListener(TreeViewAdapter treeViewAdapter,Context context){		
		this.treeViewAdapter = treeViewAdapter;
		this.context= context;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		// The clicked position and element are kept in fields because the handler uses them after
		// the async user lookup; the lookup task keeps its own copies and restores them first.
		position1 = position;

		element = (Element)treeViewAdapter.getItem(position);

		elements = treeViewAdapter.getElements();
		
		elementsData = treeViewAdapter.getElementsData();
		
		System.out.println("----"+element.getContentText());
		// 判断所点击的Item是否有子元素 
		if(element.isHasChildren()){ 
			// 判断所点击的Item是否已经展开 
			if(element.isExpanded()){
				/************************************************************ 
				 * 将所点击的Item的子元素折叠起来 
				 ************************************************************/

				// 并设置为false,代表不需要展开 
				element.setExpanded(false); 

				// 创建一个临时的ArrayList用来存储需要被删除的Item 
				ArrayList<Element> elementsToDel = new ArrayList<Element>(); 

				// Descendants sit directly after their parent with a greater level, so the scan
				// stops at the first row whose level is not deeper. Example: a level-0 row at 2
				// followed by levels 1, 2, 0 at 3, 4, 5 removes rows 3 and 4 only.
				for (int i = position+1; i < elements.size(); i++) { 

					// 判断元素以及展开的Item的level大小 
					if(element.getLevel() < elements.get(i).getLevel()){ 
						// 将需要被删除的元素,加到temp数组中 
						elementsToDel.add(elements.get(i)); 
					}else{ 
						//如果为同一级别 
						break; 
					} 
				} 
				// 在原数组中删除被点击的Item的子元素 
				elements.removeAll(elementsToDel); 
				treeViewAdapter.notifyDataSetChanged(); 
			}else{ 
				// 将点击Item中所有的子元素加入到集合中 
				element.setExpanded(true); 
				// 展开该ITEM所带的所有子项 
				int i = 1; 
				// Children are inserted right after the clicked row in their data-list order, each
				// collapsed. i counts them plus one, so i stays 1 when none are known.
				for (Element e:elementsData) { 
					if(e.getParendId() == element.getId()){
						e.setExpanded(false);
						elements.add(position+i ,e);
						i++; 
					} 
				} 
				
				//如果当前没有子节点，则获取当前用户子列表
				if(i!=1){
					treeViewAdapter.notifyDataSetChanged(); 
				}else{
					// The lookup runs only in the single- or multi-person modes. Otherwise the
					// node stays marked expanded with nothing shown under it.
					if(i == 1 && (Constants.type.equals("single_person") || Constants.type.equals("mulit_person"))){
						//处理添加人员的情况
						GetUserListByDept task = new GetUserListByDept();
						task.taskElement = element;
						task.taskPosition = position;
						// The element's tag is sent as the department, and the loading dialog
						// stays up until the handler closes it.
						task.execute(element.getTag());
						showLoadDialog();
					}	
				}
			} 
		}
	}
	
	Element element; 
	ArrayList<Element> elements; 
	ArrayList<Element> elementsData;
	int position1;
	
	private LoadingView loadDialog;
	/**
	 * The dialog can be cancelled with back but not by touching outside it.
	 */
	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}
	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}
	
	/**
	 * Message 13 is the only case handled, and it is invoked directly from onPostExecute, so it
	 * runs on the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 13:
				if(msg.obj!=null&&((List<PersonInfo>)msg.obj).size()>0){//有数据
					List<PersonInfo> userList = (List<PersonInfo>)msg.obj;
					int num=1;
						int choices_num = 0;
						//获取完后选择当前根
						for (int i = 0; i < userList.size(); i++) {
							//向上遍历至一级根
							//1、一级根选中，子根没有选中
							//2、子根选中，一级根没有选中
							//3、子根选中，一级根选中
							if(Constants.choices_temp.containsKey(element.getTag()) || Constants.choices_temp.containsKey(userList.get(i).getYhm())){
								// A user counts as chosen when either the department's tag or the
								// user's own getYhm key is already in choices_temp. choices_user
								// stores the user's getYhxm value, a slash, then the department
								// text.
								Constants.choices_temp.put(userList.get(i).getYhm(), userList.get(i).getYhxm());
								Constants.choices_user.put(userList.get(i).getYhm(), userList.get(i).getYhxm()+"/"+element.getContentText());
								choices_num++;
							}
							// Constants.tag is incremented before use so each added row gets a new
							// number. num keeps the users in their returned order right after the
							// department row.
							Constants.tag++;
							Element e1 = new Element(false,true,userList.get(i).getYhm(),userList.get(i).getYhxm(),2,Constants.tag,element.getId(),false,false);
							elements.add(position1+num,e1); 
							elementsData.add(position1+num,e1);
							num++;
						}
						
						/*
						 * 控制上层选中
						 */
						//所有人员选中
						if(choices_num == userList.size()){
							// Example: three users with all three matched gives choices_num 3, so
							// the department itself is marked chosen too.
							Constants.choices_temp.put(element.getTag(), element.getContentText());
							int firstHas = 0;
							int firstTemp = 0;
							int index1 = 0;
							// Counts the department's siblings (rows with the same parent id) and
							// how many of them are chosen, and finds the parent's index. If every
							// sibling is chosen, the parent is marked chosen as well, so selection
							// rises one level.
							for (int i = 0; i < elementsData.size(); i++) {
								if(elementsData.get(i).getParendId() == element.getParendId()){
									firstHas++;
									if(Constants.choices_temp.containsKey(elementsData.get(i).getTag())){
										firstTemp++;
									}
								}
								if(elementsData.get(i).getId() == element.getParendId()){
									index1 = i;
								}
							}
							if(firstHas == firstTemp){
								Constants.choices_temp.put(elementsData.get(index1).getTag(),elementsData.get(index1).getContentText());
							}
						}
				}else{
					// An empty or null result turns the row into a leaf, so later taps on it do
					// nothing.
					element.setHasChildren(false); 
					ToastUtil.showMsg(context, "该部门下无人员!");

				}
				
				treeViewAdapter.notifyDataSetChanged();
				closeDialog();
				break;

			default:
				break;
			}
			
		}
	};
	
	public class GetUserListByDept extends AsyncTask<Object, Integer, List<PersonInfo>> {
		
		private Element taskElement;
		private int taskPosition;
		
		@Override
		protected List<PersonInfo> doInBackground(Object... param) {
			// The request carries the logged-in user name from Constants and the department tag
			// passed to execute.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", Constants.USER_NAME);
			params.put("department", param[0]);
			// The service gets the handler as well as the returned list; onPostExecute then hands
			// message 13 carrying the list straight to the handler.
			TodoitemBLImpl service = new TodoitemBLImpl(handler, context);
			return service.getUserByDepartment(params);
		}

		@Override
		protected void onPostExecute(List<PersonInfo> list) {
			Message msg = handler.obtainMessage(13,
					list);
			element = taskElement;
			position1 = taskPosition;
			handler.handleMessage(msg);
			super.onPostExecute(list);
		}
	}
}
