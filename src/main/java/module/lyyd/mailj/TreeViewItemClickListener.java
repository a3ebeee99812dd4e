/*
 * Expands and collapses a department tree shown in a list. Clicking a row with children either
 * removes the deeper rows under it or puts its direct children back in from the full data list.
 * When no children are found and the picker type is single or multiple person, an AsyncTask
 * fetches the department's people. Its result goes to the handler as message 13, which inserts
 * person rows and updates the shared selection maps in Constants1. The clicked element is held in
 * a field that the task sets back before dispatching, and a loading dialog stays up from the start
 * of the fetch until the reply is handled.
 */
package module.lyyd.mailj;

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

import module.lyyd.mailj.adapter.TreeViewAdapter;
import module.lyyd.mailj.data.MailBLImpl;
import module.lyyd.mailj.entity.Element;
import module.lyyd.mailj.entity.PersonInfo;

public class TreeViewItemClickListener implements AdapterView.OnItemClickListener {
	ArrayList<Element> elements;
	int position1;
	/**
	 * Last clicked row; the handler reads it, which is why GetUserListByDept restores its own
	 * department here before dispatching.
	 */
	Element element;
	private TreeViewAdapter treeViewAdapter;
	ArrayList<Element> elementsData;
	Context context;
	private String userName;

	public TreeViewItemClickListener(TreeViewAdapter tva, Context context,String userName){
		this.treeViewAdapter = tva;
		this.context = context;
		this.userName = userName;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		position1 = position;

		element = (Element)treeViewAdapter.getItem(position);
		elements = treeViewAdapter.getElements();
		elementsData = treeViewAdapter.getElementsData();

		System.out.println("----"+element.getContentText());
		// Leaf rows never toggle.
		if (!element.isHasChildren())
			return;
		if(element.isExpanded()){
			element.setExpanded(false);
			ArrayList<Element> elementsToDel = new ArrayList<Element>();
			// Descendants are the unbroken run of rows after the clicked one with a greater level;
			// e.g. a level-1 row at 3 with level-2 rows at 4 and 5 and a level-1 row at 6 removes
			// only 4 and 5.
			for(int i=position+1;i<elements.size();i++)
				if(element.getLevel()<elements.get(i).getLevel())
					elementsToDel.add(elements.get(i));
				else
					break;
			elements.removeAll(elementsToDel);
			treeViewAdapter.notifyDataSetChanged();
			return;
		}
		else
			element.setExpanded(true);
		// i is one more than the number of children inserted, so each child lands right after the
		// previous one in data order; it stays 1 when none exist.
		int i=1;
		//每次点击都需要重新加载一次层级结构
		for(Element e:elementsData){
			if(e.getParendId()==element.getId()){
				// Children go in collapsed because their own descendants are not inserted with
				// them.
				e.setExpanded(false);
				elements.add(position+i, e);
				i++;
			}
		}
		if(i!=1){
			treeViewAdapter.notifyDataSetChanged();
			return;
		}
		// With no children found, people are fetched only for the person picker types; otherwise
		// the row stays marked expanded with nothing under it.
		if(i==1 && (Constants1.type.equals("single_person") || Constants1.type.equals("mulit_person"))){
			GetUserListByDept gub = new GetUserListByDept();
			gub.execute(element.getTag());
			showLoadDialog();
		}
	}



	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		// Back can dismiss the dialog but a touch outside cannot.
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 13 is the code onPostExecute sends.
			case 13:
				if(msg.obj != null && ((List<PersonInfo>)msg.obj).size()>0){
					List<PersonInfo> userList = (List<PersonInfo>)msg.obj;
					int num = 1;
					int i = 0;

					int choices_num = 0;
					// row is -1 if the department was collapsed meanwhile, so the people go only
					// into the data list.
					int row = element.isExpanded() ? elements.indexOf(element) : -1;
					int dataRow = elementsData.indexOf(element);

					for(i = 0 ; i < userList.size(); i++){
						// A person counts as chosen if the whole department's tag is chosen or the
						// person's id already is; choices_user keeps a "name/department" label.
						if(Constants1.choices_temp.containsKey(element.getTag()) || Constants1.choices_temp.containsKey(userList.get(i).getYhm())){
							Constants1.choices_temp.put(userList.get(i).getYhm(), userList.get(i).getYhxm());
							Constants1.choices_user.put(userList.get(i).getYhm(), userList.get(i).getYhxm() + "/" + element.getContentText());
							choices_num++;
						}

						// Incremented before each use so every person row built here gets a new
						// id.
						Constants1.tag ++;
						// Person rows sit at level 2 under the department's id.
						Element e1 = new Element(false,true,userList.get(i).getYhm(),userList.get(i).getYhxm(), 2, Constants1.tag,element.getId(),false,false);
						// element is the department this reply was asked for; its rows are
						// found again, so a second click before the reply changes nothing.
						if(row >= 0)
							elements.add(row + num, e1);
						elementsData.add(dataRow + num, e1);
						num++;
					}
					//判断对应的所有好友是否都已选择
					if(choices_num == userList.size()){
						Constants1.choices_temp.put(element.getTag(), element.getContentText());
						int firstHas = 0;
						int firstTemp = 0;
						int index1 = 0;
						for(i = 0 ; i < elementsData.size(); i++){
							if(elementsData.get(i).getParendId() == element.getParendId()){
								firstHas ++;
								if(Constants1.choices_temp.containsKey(elementsData.get(i).getTag())){
									firstTemp ++;
								}
							}
							if(elementsData.get(i).getId() == element.getParendId()){
								index1 = i;
							}
						}
						if(firstHas == firstTemp){
							Constants1.choices_temp.put(elementsData.get(index1).getTag(), elementsData.get(index1).getContentText());
						}
					}
				}else{
					// An empty or null reply marks the department childless, so later clicks on it
					// return early.
					element.setHasChildren(false);
					ToastUtil.showMsg(context, "该部门下无人员!");
				}
				treeViewAdapter.notifyDataSetChanged();

				closeDialog();
				break;
			}

		};

	};
	private LoadingView loadDialog;

	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing())
			loadDialog.dismiss();
	}


	public class GetUserListByDept extends AsyncTask<Object, Integer, List<PersonInfo>> {
		/**
		 * Captured when the task is created, i.e. the element clicked just before execute.
		 */
		private final Element dept = element;

		@Override
		protected List<PersonInfo> doInBackground(Object... args) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName",userName);
			// args[0] is the clicked department's tag.
			params.put("department",args[0]);
			MailBLImpl service = new MailBLImpl(handler,context);
			List<PersonInfo> infos = service.getUserByDepartment(params);
			return infos;
		}
		@Override
		protected void onPostExecute(List<PersonInfo> result) {
			Message m = handler.obtainMessage(13, result);
			element = dept;
			// onPostExecute runs on the main thread, so dispatchMessage handles the reply at once,
			// while element still holds dept.
			handler.dispatchMessage(m);
			super.onPostExecute(result);
		}

	}
}
