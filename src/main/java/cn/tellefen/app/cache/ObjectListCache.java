/*
 * Keeps a capped list of T in memory and mirrors it as JSON in a file that is loaded once, at
 * construction. Subclasses supply indexOf(), which add() and delete(T) use to find an existing
 * entry. They may also change SAVE_NUM, isNormalOrder and isAddNewToFirst to set the cap, which
 * end new entries go to, and whether a repeated entry is moved to that end. Methods that change
 * the list call save(), which trims the list to SAVE_NUM before writing, so the in-memory list and
 * the file keep the same length.
 */
package cn.tellefen.app.cache;

import android.content.Context;

import cn.tellefen.app.utils.FileHelper;
import cn.tellefen.app.utils.GsonHelper;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存管理 - List列表
 */
public abstract class ObjectListCache<T> {

    protected Context c;
    protected String FILE_NAME = "list.json";
    protected File cacheFile = null;
    /**
     * Cap applied by save(); with the default 5, entries from index 5 onward are dropped on the
     * next write.
     */
    protected int SAVE_NUM = 5;//保存个数
    protected List<T> list = null;//缓存对象
    protected boolean isNormalOrder = false;//是否正常顺序存放下 - 默认false（即为倒叙）
    protected boolean isAddNewToFirst = false;//已存在时是否移到最前 - 默认false（即保留原记录）

    /**
     * 查询index
     */
    public abstract int indexOf(T t);

    protected Type type;

    /**
     * 构造方法-可设置路径
     */
    public ObjectListCache(Context c, String path, String FILE_NAME, Type type) {
        this.c = c;
        this.FILE_NAME = FILE_NAME;
        this.type = type;
        init(path);
    }

    /**
     * 构造方法
     */
    public ObjectListCache(Context c, String FILE_NAME, Type type) {
        this.c = c;
        this.FILE_NAME = FILE_NAME;
        this.type = type;
        init(null);
    }

    /**
     * 初始化 - 创建File对象并读取当前列表
     */
    private void init(String path) {
        if (path != null && !path.trim().equals("")) {
            cacheFile = new File(path, FILE_NAME);
        } else {
            cacheFile = new File(c.getExternalFilesDir(null), FILE_NAME);
        }

        if (cacheFile.exists()) {
            String res = new FileHelper(c).getFromPath(cacheFile.getAbsolutePath());
            try {
                list = GsonHelper.getGson().fromJson(res, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Covers both a parse failure and JSON that yields null, so list is non-null after
            // init in every branch.
            if (list == null) list = new ArrayList<T>();
        } else {
            list = new ArrayList<T>();
        }
    }

    /**
     * 缓存文件是否存在
     */
    public boolean isFileExist() {
        return cacheFile.exists();
    }

    //----------元素操作方法----------

    /**
     * 获取列表
     */
    public List<T> getList() {
        // Returns the live list, not a copy; edits made through it reach the file only on the next
        // save().
        return list;
    }

    /**
     * 添加计录
     * 查询是否存在
     * 若不存在 - 添加该记录
     * 若存在 - 删除旧记录并重新添加（若设置isAddNewToFirst为true）
     */
    public void add(T t) {
        boolean isExist = false;
        int pos = indexOf(t);
        if (pos > -1) isExist = true;

        if (!isExist) {
            if (isNormalOrder) {
                list.add(t);
            } else {
                list.add(0, t);
            }
        } else {
            // A duplicate stays where it is unless isAddNewToFirst is set, and save() runs either
            // way; e.g. in reversed order, [A,B,C] plus an existing B becomes [B,A,C] with the
            // flag and stays [A,B,C] without it.
            if (isAddNewToFirst) {
                list.remove(pos);
                if (isNormalOrder) {
                    list.add(t);
                } else {
                    list.add(0, t);
                }
            }
        }

        save();
    }

    /**
     * 使用传入的列表替换当前列表
     */
    public void replaceAll(List<T> lt) {
        list = lt;
        save();
    }

    /**
     * 根据指定下标删除某元素
     */
    public void delete(int pos) {
        if (pos >= 0 && pos < list.size()) {
            list.remove(pos);
            save();
        }
    }

    /**
     * 删除指定计录
     */
    public void delete(T t) {
        if (indexOf(t) > -1) {
            list.remove(indexOf(t));
            save();
        }
    }

    /**
     * 清空
     */
    public void clear() {
        list.clear();
        save();
    }

    public int size() {
        return list.size();
    }

    /**
     * 保存（超过SAVE_NUM时只保留前SAVE_NUM条）
     */
    public void save() {
        List<T> saveList = new ArrayList<T>();
        // Keeps indices 0 to SAVE_NUM-1: in the default reversed order these are the newest
        // entries, in normal order the oldest.
        if (list.size() > SAVE_NUM) {
            for (int i = 0; i < SAVE_NUM; i++) {
                saveList.add(list.get(i));
            }
            list = saveList;
        }

        String res = GsonHelper.getGson().toJson(list, type);
        new FileHelper(c).saveToPath(cacheFile.getAbsolutePath(), res);
    }

}
