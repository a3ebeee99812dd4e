/*
 * Expands and collapses rows of a tree list whose rows are the adapter's elements list, with all
 * loaded nodes held in its elementsData list. A collapse removes the rows after the tapped node
 * whose level is deeper. An expansion inserts that node's direct children from elementsData right
 * after it. When a user picker type is set and no children are loaded, the department's people are
 * fetched in the background. The handler then adds them to both lists and updates the shared
 * selections in Constants.
 */
package module.lyoayd.todoitemj.wight;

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

import module.lyoayd.todoitemj.Constants;
import module.lyoayd.todoitemj.adapter.TreeViewAdapter;
import module.lyoayd.todoitemj.data.TodoitemBLImpl;
import module.lyoayd.todoitemj.entity.Element;
import module.lyoayd.todoitemj.entity.PersonInfo;

/**
 * 点击组件监听类
 */
public class TreeViewItemClickListener implements AdapterView.OnItemClickListener {
	private TreeViewAdapter treeViewAdapter;
	ArrayList<Element> elements;
	ArrayList<Element> elementsData;
    Element element;
    Context context;
    private LoadingView loadDialog;
    int position1;
	public TreeViewItemClickListener(TreeViewAdapter treeViewAdapter,
			Context context) {
		this.treeViewAdapter = treeViewAdapter;
		this.context = context;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		position1=position;
		//点击每项的信息
		element = (Element) treeViewAdapter.getItem(position);
		// 获得该组件下的所有节点内容
		elements = treeViewAdapter.getElements();
		elementsData = treeViewAdapter.getElementsData();
		// 对这些节点的处理
		System.out.println("----" + element.getContentText());
		// 判断它们是否有子节点
		if (element.isHasChildren()) {
			// 判断有子节点的话，在判断是否已经扩展了子节点，
			// 如果已经扩展了子节点，把它相应的子节点删除
			if (element.isExpanded()) {
				// 把其isExpanded设置为false
				element.setExpanded(false);
				// 把它相应的子节点删除,不只是直接子节点，包括所有的子节点都删除
				// 定义一个要删除节点的集合
				ArrayList<Element> elementsToDel = new ArrayList<Element>();
				// Descendants follow their parent in row order with a deeper level. For example, a
				// level-0 node at row 2 with rows 3 and 4 at levels 1 and 2 and row 5 at level 0
				// loses rows 3 and 4.
				int i = position + 1;
				while (i < elements.size()
						&& element.getLevel() < elements.get(i).getLevel()) {
					elementsToDel.add(elements.get(i));
					i++;
				}
				elements.removeAll(elementsToDel);
				// 要通知treeViewAdapter进行数据的改变
				treeViewAdapter.notifyDataSetChanged();
			} else {
				// 设置当前节点属性
				element.setExpanded(true);
				// 给它加上子节点 子节点 扩展过之后，没有删除它的孩子节点
				// 获得组件id下的子节点
				int aa = 1;
				// Only direct children are added, each reset to collapsed so that its own children
				// stay hidden. aa ends at one more than the number inserted.
				for (Element e:elementsData) {
					if (e.getParendId() == element.getId()) {
						e.setExpanded(false);
						elements.add(position + aa, e);
						aa++;
					} 
				}
				if(aa!=1)
					treeViewAdapter.notifyDataSetChanged();
				// 没有已加载的子节点时，按部门获取人员
				if(aa==1&&(Constants.type.equals("singleUserPicker")||Constants.type.equals("multiUserPicker"))){
					 GetUserListByDept task=new GetUserListByDept();
					 task.execute(element.getTag());
					 showLoadDialog();
				}
			}
		}
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 13:// 部门人员
				int num1=1;
				int choices_num=0;
				// When the department was collapsed before the result came, row is -1 and the
				// people are added only to elementsData.
				int row=element.isExpanded()?elements.indexOf(element):-1;
				int dataRow=elementsData.indexOf(element);
				if (msg.obj!=null&&((List<PersonInfo>)msg.obj).size()>0) {
				 List<PersonInfo> userList =(List<PersonInfo>)msg.obj;
				for(int i =0;i<userList.size();i++){
					// A person counts as chosen when the whole department or that person is
					// already in choices_temp.
					if(Constants.choices_temp.containsKey(element.getTag())||Constants.choices_temp.containsKey(userList.get(i).getYhm())){
						Constants.choices_temp.put(userList.get(i).getYhm(), userList.get(i).getYhxm());
						Constants.choices_user.put(userList.get(i).getYhm(), userList.get(i).getYhxm()+"/"+element.getContentText());
						choices_num++;
					}
					Constants.tag++;
					Element e1=new Element(false, true, userList.get(i).getYhm(), userList.get(i).getYhxm(), 2, Constants.tag, element.getId(), false, false);
					if(row>=0)
						elements.add(row+num1,e1);
					// Offsets of 1, 2 and so on keep the people in server order directly after the
					// department.
					elementsData.add(dataRow+num1,e1);
					num1++;
				}
				// When every person is chosen, the department itself is marked. Then, if every
				// node sharing its parent id is marked, the node at index1, whose id equals that
				// parent id, is marked too.
				if(choices_num==userList.size()){
					Constants.choices_temp.put(element.getTag(), element.getContentText());
					int firstHas = 0;
					int firstTemp = 0;
		    	    int index1=0;
		    	    for(int i =0;i<elementsData.size();i++){
					  if(elementsData.get(i).getParendId()==element.getParendId()){
					    firstHas++;
					  if(Constants.choices_temp.containsKey(elementsData.get(i).getTag()))
					    firstTemp++;
					  }
					if(elementsData.get(i).getId()==element.getParendId())
						index1 = i;
					}
				    if(firstHas==firstTemp)
					  Constants.choices_temp.put(elementsData.get(index1).getTag(), elementsData.get(index1).getContentText());
				}
				}else {
					// With no people, the node stops counting as having children, so later taps on
					// it do nothing.
					element.setHasChildren(false);
				   ToastUtil.showMsg(context, "该部门下无人员!");
				}
				treeViewAdapter.notifyDataSetChanged();
				closeDialog();
				break;
			}
		}
	};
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

	//获取人员信息
	public class GetUserListByDept extends AsyncTask<Object, Integer, List<PersonInfo>> {
		/**
		 * Captures the tapped department when the task is created, because element changes with
		 * every later tap.
		 */
		private final Element dept = element;
		@Override
		protected List<PersonInfo> doInBackground(Object... args) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", Constants.USER_NAME);
			params.put("department", args[0]);
			TodoitemBLImpl service = new TodoitemBLImpl(handler, context);
			return service.getUserByDepartment(params);
		}
		@Override
		protected void onPostExecute(List<PersonInfo> result) {
		    Message msg = handler.obtainMessage(13, result);
			// Restores the requesting department before the handler runs synchronously through
			// dispatchMessage, so the people go under the right node.
			element = dept;
			handler.dispatchMessage(msg);
			super.onPostExecute(result);
		}
	}
}
