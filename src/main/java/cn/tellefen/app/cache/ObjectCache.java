/*
 * Keeps one object of type T in memory and mirrors it as JSON in a file, which is read only when
 * the cache is built. The constructor picks the file (the given directory, or the app's external
 * files directory when the path is null or blank) and parses it with Gson using the subclass's
 * Type. set() replaces the object and writes it back, save() rewrites the file from the current
 * object, and delete() clears both.
 */
package cn.tellefen.app.cache;

import android.content.Context;

import cn.tellefen.app.utils.FileHelper;
import cn.tellefen.app.utils.GsonHelper;

import java.io.File;
import java.lang.reflect.Type;

/**
 * 缓存管理 - 单一对象
 *
 * <p/>
 *
 * 用于某些单一对象（如缓存上次登录用户信息）
 */
public abstract class ObjectCache<T> {

	protected Context c;
	protected String FILE_NAME = "object.json";
	protected File cacheFile = null;
	protected T t = null;//缓存对象
	protected Type type;

	/**
	 * 构造方法-可设置路径
	 */
	public ObjectCache(Context c, String path, String FILE_NAME, Type type){
		this.c = c;
		this.FILE_NAME = FILE_NAME;
		this.type = type;
		init(path);
	}

	/**
	 * 构造方法
	 */
	public ObjectCache(Context c, String FILE_NAME, Type type){
		this.c = c;
		this.FILE_NAME = FILE_NAME;
		this.type = type;
		init(null);
	}

	/**
	 * 初始化 - 创建File对象并读取当前对象
	 */
	private void init(String path) {
		if(path != null && !path.trim().equals("")){
			cacheFile = new File(path ,FILE_NAME);
		}else{
			cacheFile= new File(c.getExternalFilesDir(null), FILE_NAME);
		}

		if(cacheFile.exists()){
			String res = new FileHelper(c).getFromPath(cacheFile.getAbsolutePath());
			try {
				// A parse failure is only logged, so t keeps its null default and getObject()
				// returns null.
				t = GsonHelper.getGson().fromJson(res, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{//不存在 - 先设置为null 之后有更新可直接进行set()
			t = null;
		}
	}
	
	/**
	 * 缓存文件是否存在
	 */
	public boolean isFileExist(){
		return cacheFile.exists();
	}
	
	//----------元素操作方法----------

	/**
	 * 获取该对象
	 */
	public T getObject() {
		return t;
	}
	
	/**
	 * 更新(覆盖)该对象
	 */
	public void set( T t) {
		this.t=t;
		save();
	}
	
	/**
	 * 保存
	 */
	public void save() {		
		String res = GsonHelper.getGson().toJson(t, type);
		new FileHelper(c).saveToPath(cacheFile.getAbsolutePath(), res);
	}
	
	/**
	 * 删除缓存文件
	 */
	public void delete() {
		t = null;
		if(cacheFile.exists())cacheFile.delete();
	}
}
