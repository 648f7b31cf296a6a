/*
 * Keeps a list of objects in memory and mirrors it to a JSON file in the app's external files
 * directory, with Gson converting both ways using the Type given to the constructor. The
 * constructor loads the file once. After that, add, replaceAll, clear and any delete that finds
 * its target rewrite the whole file through save(). Subclasses decide what counts as a duplicate
 * by implementing indexOf. save() writes at most SAVE_NUM entries but never trims the in-memory
 * list, so the next load sees only those entries.
 */
package cn.tellefen.app.db;

import android.content.Context;

import cn.tellefen.app.utils.FileHelper;
import cn.tellefen.app.utils.GsonHelper;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 储存功能及文件操作
 */
public abstract class ObjectManage<T> {
    protected String FILE_NAME = "searchHistory.txt";//存储路径
    protected File cacheFile = null;// 缓存文件
    protected int SAVE_NUM = 5;
    protected List<T> list = null;
    protected Context c;
    protected Type type;
    /**
     * When false, new items are inserted at index 0; when true, they are appended. The same choice
     * applies when a duplicate is moved.
     */
    protected boolean isNormalOrder = false;//默认新添加的放在前面
    /**
     * When false, adding an item that indexOf already finds changes nothing, though save() still
     * runs.
     */
    protected boolean isAddNewToFirst = false;//重复添加消息是否放到前面

    public ObjectManage(Context c, String fileName, Type type) {
        super();
        this.c = c;
        this.FILE_NAME = fileName;
        this.type = type;
        init();
    }

    private void init() {
        cacheFile = new File(c.getExternalFilesDir(null), FILE_NAME);
        if (cacheFile.exists()) {
            String res = new FileHelper(c).getFromPath(cacheFile.getAbsolutePath());
            try {
                // Malformed JSON is only printed and leaves list null. A null result is also
                // caught by the check below, which falls back to an empty list.
                list = GsonHelper.getGson().fromJson(res, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (list == null)
                list = new ArrayList<>();
        } else
            list = new ArrayList<>();
    }

    public boolean isFileExist() {
        return cacheFile.exists();
    }

    public List<T> getList() {
        return list;
    }

    public void add(T obj) {
        boolean isExist = false;// 是否已存在
        int oldIndex = indexOf(obj);
        if (oldIndex > -1) {
            isExist = true;
        }
        if (!isExist) {
            if (isNormalOrder)
                list.add(obj);
            else
                list.add(0, obj);
        } else {
            // Example: with [A, B, C], adding B moves it. It is removed from index 1, giving [A,
            // C], then inserted at 0, giving [B, A, C]. The new instance replaces the old one.
            if (isAddNewToFirst) {
                list.remove(oldIndex);
                if (isNormalOrder)
                    list.add(obj);
                else
                    list.add(0, obj);
            }
        }
        save();
    }

    public void replaceAll(List<T> lists) {
        // Stores the caller's list itself, so later changes through either reference affect the
        // other.
        this.list = lists;
        save();
    }

    public void delete(int index) {
        if (index >= 0 && index < list.size()) {
            list.remove(index);
            save();
        }
    }

    public void delete(T obj) {
        if (indexOf(obj) > -1) {
            list.remove(indexOf(obj));
            save();
        }
    }

    public void clear() {
        list.clear();
        save();
    }

    public abstract int indexOf(T obj);

    public int size() {
        return list.size();
    }

    public void save() {
        List<T> saveList = new ArrayList<>();
        // Keeps the leading entries, which with front insertion are the newest. With 7 entries and
        // SAVE_NUM 5, indices 0 to 4 reach the file and the last two are lost on the next load.
        if (list.size() > SAVE_NUM) {//如果大于指定数目，则保存指定数量的历史记录
            for (int i = 0; i < SAVE_NUM; i++) {
                saveList.add(list.get(i));
            }
        } else
            saveList = list;
        String res = GsonHelper.getGson().toJson(saveList, type);
        new FileHelper(c).saveToPath(cacheFile.getAbsolutePath(), res);
    }

}
