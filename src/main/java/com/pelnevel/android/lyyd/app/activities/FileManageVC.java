/*
 * Lists the files directly under rootPath and lets the user open one in another app or, after a
 * long press, tick several and delete them. getFileDir rebuilds the parallel arrays NameGroup,
 * AddressGroup and ChooseNum and a fresh adapter on every call, and it runs again after each mode
 * switch and deletion. Choices are tracked twice: as per-position flags in the map from
 * FileManageAdapter.getIsSelected(), and as positions in ChooseNum, where the value 1313677 marks
 * a free slot and Num counts the filled ones. Is_Deteling switches taps between opening and
 * selecting.
 */
package com.pelnevel.android.lyyd.app.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.util.FileUtil;
import common.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileManageVC extends Activity{
	
	//标题
	private TextView title,title_1;
	//顶层标题栏
	private RelativeLayout title_in_multiple_choice,title_in_swipe;
	//文件列表
	private ListView file_list;

	/**
	 * Replaced by every getFileDir call and built with the Is_Deteling value of that moment, so
	 * the list must be reloaded after a mode change.
	 */
	private FileManageAdapter mAdapter;
	//排列内容，主要显示
    private ArrayList<String> items = new ArrayList<String>();
    //路径，存储用，不显示
    private List<String> paths = new ArrayList<String>();
    //文件名保存
    private ArrayList<String> list;
    //选择数组用于删除
    private int[] ChooseNum;
    //文件名字保存
    private String[] NameGroup;
    //文件路径保存
    private String[] AddressGroup;
    //根目录地址
    private String rootPath = "/storage/emulated/0/IHHWX/attachment";
    //状态更改控件
    private ImageView left_action,delete;
    /**
     * right_action_1 selects all or clears the selection; left_action_1 leaves selection mode.
     */
    private TextView left_action_1,right_action_1;
    //已选数量
    private int Num=0;
    //删除状态
    private boolean Is_Deteling = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_file_manage); 

		getFileDir(rootPath);
		// initView assigns the views before Listener attaches to them, and lists rootPath again
		// once file_list is set.
		initView();
		Listener();  
	}
	
	/**
	 * 初始化视图控建
	 */
	public void initView(){
		title_1 = (TextView) findViewById(R.id.title_1);
		title = (TextView) findViewById(R.id.title);
		title_in_multiple_choice = (RelativeLayout) findViewById(R.id.title_in_multiple_choice);
		title_in_swipe = (RelativeLayout) findViewById(R.id.title_in_swipe);
		left_action = (ImageView) findViewById(R.id.left_action);
		left_action_1 = (TextView) findViewById(R.id.left_action_1);
		right_action_1 = (TextView) findViewById(R.id.right_action_1);
		delete = (ImageView) findViewById(R.id.delete);
		file_list = (ListView) findViewById(R.id.file_list);
		
		title.setText("文件管理");
		title_1.setText("文件管理");
		left_action.setBackgroundResource(R.drawable.btn_back);
		
		getFileDir(rootPath);
	}
	
	
	/**
	 * 控件监听
	 */
	public void Listener(){
		//全选按钮控制
		right_action_1.setOnClickListener(new View.OnClickListener(){	
			@Override
			public void onClick(View v) {
				//包括子文件夹全选,无法进入二级目录
				if(Num < ChooseNum.length){
	        		for (int i = 0; i < items.size(); i++) {
	        			FileManageAdapter.getIsSelected().put(i, true);
	    			}
	        		mAdapter.notifyDataSetChanged();
	        		Num =  ChooseNum.length;
	        		for(int i=0;i<ChooseNum.length;i++){
	        			ChooseNum[i]=i;
	        		}
	        	}
	        	//已全选时，反转各选框状态并清空选择，使用Adapter进行调整
	        	else{		
	        		// Otherwise each flag is flipped, which after a full selection turns them all
	        		// false, and every ChooseNum slot is marked free again.
	        		for(int i=0;i<list.size();i++){
	        			if(FileManageAdapter.getIsSelected().get(i)){		
	        				FileManageAdapter.getIsSelected().put(i, false);
	        			}else{
	        				FileManageAdapter.getIsSelected().put(i, true);
	        			}
	        		}
	        		mAdapter.notifyDataSetChanged();
	        		Num = 0;
	        		for(int i=0;i<ChooseNum.length;i++){
	        			ChooseNum[i]=1313677;
	        		}
	        	}		 
			}	
		});
		//左上角返回键点击监听
		left_action.setOnClickListener(new View.OnClickListener(){
       	   @Override 
           public void onClick(View v){                                                                           
				FileManageVC.this.finish();	
		   }
		});
		left_action_1.setOnClickListener(new View.OnClickListener(){  
	       	 @Override  
	         public void onClick(View v){                                                                           
					// Leaving selection mode restores the normal title bar, zeroes Num and
					// reloads, which also resets ChooseNum and rebuilds the adapter in normal
					// mode.
					Is_Deteling = false;
					delete.setVisibility(View.GONE);
					title_in_multiple_choice.setVisibility(View.GONE);
					left_action.setVisibility(View.VISIBLE);
					title_in_swipe.setVisibility(View.VISIBLE);
					Num = 0;
					getFileDir(rootPath);
			   }
		});
		delete.setOnClickListener(new View.OnClickListener(){  
	       	 @Override  
	         public void onClick(View v){                                                                           
					// The confirmation dialog appears only when something is chosen.
					if(Num>0)Detele();
			   }
		});
		//长按出现多选界面
		file_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
    		@Override
			public boolean onItemLongClick(AdapterView<?> parent,View view, int position, long id) {
    			// Only the first long press switches modes; later ones change nothing, and
    			// returning true keeps a normal click from also firing.
    			if(!Is_Deteling){
    			Is_Deteling = true;
    			delete.setVisibility(View.VISIBLE);
				title_in_multiple_choice.setVisibility(View.VISIBLE);
				left_action.setVisibility(View.GONE);
				title_in_swipe.setVisibility(View.GONE);
				// Reloading rebuilds the adapter with Is_Deteling now true.
				getFileDir(rootPath);
				}
    			return true;
				}
    		});
		//列表点击事件
		file_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
    			//实现多选功能
    			if(Is_Deteling){
    				// The row's holder comes from the view tag; its checkbox is flipped and the
    				// new state is stored under the position.
    				FileManageAdapter.ViewHolder holder = (FileManageAdapter.ViewHolder) view.getTag();
    			    holder.cb.toggle();
    			    FileManageAdapter.getIsSelected().put(position, holder.cb.isChecked());
    			    // A full selection array goes to the else branch, which frees the slot that
    			    // holds position.
    			    if(Num<ChooseNum.length){
    			        // A position already in ChooseNum is deselected by freeing its slot; a new
    			        // one is added. With ChooseNum [2, free, free] and Num 1, tapping row 2
    			        // leaves Num 0, while tapping row 1 writes 1 into slot 1 and makes Num 2.
    			        boolean Is_add = true;
    			        for(int i=0;i<ChooseNum.length;i++){
        					if(position == ChooseNum[i]){
        						Is_add = false;
        						ChooseNum[i]=1313677;
        						Num--;										
        					}
        				}
    			    	if(Is_add){
    			    		// A new position is written into the first free slot.
    			    		for(int i=0;i<ChooseNum.length;i++){
    			    			if(ChooseNum[i]==1313677){
    			    				ChooseNum[i] = position;
    			    				break;
    			    			}
    			    		}
    			    		if(Num < ChooseNum.length){
    			    			Num++;
    			    		}else return;
    			    		
    			    	}else return;
    			    }
    			    else{ 				
    					for(int i=0;i<ChooseNum.length;i++){
    						if(ChooseNum[i]==position){
    							ChooseNum[i]=1313677;
    						}
    					}
    					Num--;
    			   }
    			}
    			else{
    			  // In normal mode the tapped file is opened with an ACTION_VIEW intent typed by
    			  // FileUtil.getFileType; if no app handles it, startActivity throws
    			  // ActivityNotFoundException and the toast asks the user to install one.
    			  File f = new File(AddressGroup[position]);
    				  String mimetype=FileUtil.getFileType(f.getAbsolutePath());
    				  try {                	
    				  //跳转到文件
     	              Intent intent = new Intent();
     	              //这里设置Intent.FLAG_ACTIVITY_NEW_TASK 说明被调用的Activity是启动在一个新的Task当中的
	                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                  intent.setAction(android.content.Intent.ACTION_VIEW);
	                  intent.setDataAndType(Uri.fromFile(f), mimetype);
	                  //跳转
	                  FileManageVC.this.startActivity(intent);
    				  }
    				  //打开异常情况判定
    				  catch (Exception e) {
    					ToastUtil.showMsg(FileManageVC.this,"请安装可以打开该文件格式的第三方应用");
    				  }		
    			}		  
    		 }
    		});
	    }
	/**
	 * 获取目录下所有文件
	 * @param filePath
	 */
	public void getFileDir(String filePath){
		try{ 	        	
			items = new ArrayList<String>();
			paths = new ArrayList<String>();
			File f = new File(filePath);
			File[] files=f.listFiles();	
			// The two navigation entries are added only outside rootPath, and only to items and
			// paths, not to the list the adapter shows.
			if(!filePath.equals(rootPath)){
				items.add("返回根目录");
				paths.add(rootPath);
				items.add("返回上一层目录");
				paths.add(f.getParent());
			}
			//内容显示
			if(files!= null){
				// The arrays are rebuilt only when listFiles returns an array; each has one slot
				// per file, and every ChooseNum slot starts free.
				int count = files.length;
				NameGroup = new String[count];
				AddressGroup = new String[count];
				ChooseNum = new int[count];
				for(int i = 0; i < count; i++){
					File file = files[i];
					items.add(file.getName());
					paths.add(file.getPath());
				
					String ache = String.valueOf(file.getName());
					NameGroup[i] = ache;
					ache = String.valueOf(file.getPath());
					AddressGroup[i] = ache;	
					ChooseNum[i] = 1313677;
				}
		     }
			//列表适配器---显示获得的文件列表(使用list作为列表保存对象，使用getview进行呼叫)
			list =new ArrayList<String>();
	        initDate();
	        mAdapter = new FileManageAdapter(list,this,Is_Deteling);
	        file_list.setAdapter(mAdapter);	      
	        
	  }catch(Exception ex){
	       ex.printStackTrace();
	  }
 }
	
	/**
	 * 将文件名填入列表
	 */
	 private void initDate() {
		    //使用参数初始化数据		   
	    	for(int i = 0;i < NameGroup.length; i++){
	    		list.add(NameGroup[i]);
	    	}
	    }
	 
	 public void Detele(){
		 AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);    
	     String s="是否删除选中文件";
	     alertDialog.setTitle("提示");
	     alertDialog.setMessage(s);
	     alertDialog.setPositiveButton("确定",  
	              new DialogInterface.OnClickListener() {  
	                   public void onClick(DialogInterface dialog, int which) {  
	                	   //全选字段删除
	                	   if(Num == ChooseNum.length){
	                		   for(int i=0;i<Num;i++){      		   
	     	            	       String str = AddressGroup[i];
	     	            	       ChooseNum[i]=1313677;											
	     	            	       File file = new File(str);
	     	             	       File delFile = new File(file.getAbsolutePath());
	     	            	       // File.delete removes a file or an empty directory; a missing
	     	            	       // path is skipped.
	     	            	       if(delFile.exists())delFile.delete();
	     	                    }
	                		   // Reloading after deletion shows the remaining files and frees
	                		   // every slot.
	                		   getFileDir(rootPath);
	                	   }
	                	   else{
	                		   // Otherwise the chosen positions are packed to the front in order
	                		   // and the rest marked free: [free, 3, free, 0] becomes [3, 0, free,
	                		   // free] with k 2, and AddressGroup[3] and AddressGroup[0] are
	                		   // deleted.
	                		   int k=0;
	                		   for(int j=0;j<ChooseNum.length;j++){
	                			   if(ChooseNum[j]!=1313677)ChooseNum[k++]=ChooseNum[j];
	                		   }
	                		   for(int j=k;j<ChooseNum.length;j++)ChooseNum[j]=1313677;
	                		   for(int i=0;i<Num;i++){      		   
	     	            	       // The chosen positions were packed into the first Num slots
	     	            	       // above, so each slot read here is a real position.
	     	            	       String str = AddressGroup[ChooseNum[i]];
	     	            	       ChooseNum[i]=1313677;											
	     	            	       File file = new File(str);
	     	             	       File delFile = new File(file.getAbsolutePath());
	     	            	       if(delFile.exists())delFile.delete();
	     	                  }
	                		   getFileDir(rootPath);
	                	   }       	            	   
	                	   Num=0;            	      
	                     
	                   }  
	              });  
	        
	        // Cancel only closes the dialog; the selection stays as it was.
	        alertDialog.setNegativeButton("取消",  
	              new DialogInterface.OnClickListener() {  
	                   public void onClick(DialogInterface dialog, int which) {  
	                      
	                   }  
	              });  

	        alertDialog.show();     
	    
	 }
}
