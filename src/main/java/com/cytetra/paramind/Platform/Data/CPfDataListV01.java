package com.cytetra.paramind.Platform.Data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CPfDataListV01 {

  /*
   Repetitive Search, Top Insert, Fifo popUp from list pool for a limit
  */
  public static ArrayList<String> setUpdateListPool(Set<String> strBuffsList, String strBuffTip, int limit) {
    ArrayList<String> arrayStringList = new ArrayList<>(strBuffsList);
    return setUpdateListPool(arrayStringList, strBuffTip, limit);
  }

  public static ArrayList<String> setUpdateListPool(ArrayList<String> arrayStringList, String strBuffTip, int limit) {
    int iProcessIndex;
    boolean bFound;

    //搜寻缓存词组是否有同样词组
    bFound = false;
    iProcessIndex = 0;
    for(String strBuff: arrayStringList){
      if(strBuff.equals(strBuffTip)){
        //(...).remove用法：删除arrray里特定内容
        bFound = true;
        break;
      }else{
        bFound = false;
      }

      iProcessIndex += 1;
    }

    //重新加入最新项目在顶端
    if(bFound == true){
      arrayStringList.remove(iProcessIndex);
    }else{
      //cut set size when it exceed the max range
      if(arrayStringList.size() >= limit){
        int iRemoveCount = (arrayStringList.size() - limit) + 1;
        for (int i = 0; i < iRemoveCount && !arrayStringList.isEmpty(); i++){
          arrayStringList.remove(0);
        }
      }
    }

    arrayStringList.add((strBuffTip));

    return arrayStringList;
  }

  public static ArrayList<String> setMergeListWitNoDuplication(ArrayList<String> mm, ArrayList<String> in){
    Set<String> hs = new LinkedHashSet<>();
    hs.addAll(mm);
    hs.addAll(in);
    mm = new ArrayList<>(hs);

    return mm;
  }

  public static ArrayList<String> setMergeListWitNoDuplicationV1(ArrayList<String> mm, ArrayList<String> in){
    mm.removeAll(in);
    mm.addAll(in);

    return mm;
  }

  public static ArrayList<String> setMergeListWitNoDuplicationInLimit(ArrayList<String> mm, ArrayList<String> in, int limit){
    mm = setMergeListWitNoDuplication(mm, in);

    //adjust limited length when it exceeds the max
    while (mm.size() > limit && !mm.isEmpty()) {
      //hash sets doesn't have get
      mm.remove(0);
    }

    return mm;
  }

  //Parameter: List<T>
  //Return Value: List<T>
  private static <T> List<T> setCpGeneralListV01(List<T> list) {
    List<T> listCp = null;
    try {
      //创建指定初始化容量的集合
      listCp = new ArrayList<T>(list.size());

      for (T t : list) {
        //不通过下标进行浅拷贝
        listCp.add(t);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    return listCp;
  }

  /**
   * @describe: 使用具体类型的方法（因为List<T>类型不确定，所以不能使用具体的get(key)）
   * @describe: 注意：list1.get(1) == list2.get(1) 结果为ture,证明浅复制
   */

  //Parameter: <List<String>
  //Return Value: List<String>
  public static List<String> setCpStringListV03(List<String> list) {
    List<String> listCp = null;

    try {
      listCp = new ArrayList<String>();
      //(方法三)通过addAll实现浅拷贝
      listCp.addAll(list);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    return listCp;

  }

  //Parameter: List<String>
  //Return Value: List<String>
  public static List<String> setCpStringListV02(List<String> list) {
    List<String> listCp = null;
    try {
      //（方法二）通过subList实现浅拷贝
      listCp = new ArrayList<String>(list.subList(0, list.size()));
    } catch (Exception e) {
      e.printStackTrace();
    }

    return listCp;
  }

//Parameter: <List<String>
//Return Value: List<String>
  public static List<String> setCpStringListV01(List<String> list) {
    List<String> listCp = null;

    try {
      //（方法一）通过构造函数实现浅拷贝
      listCp = new ArrayList<String>(list);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return listCp;
  }

  /**
   * @describe: 去除集合中的空元素
   *
   *            注意：不能使用foreach循环的方式，如果第一个元素和第二个元素为空的话会导致第一个元素删除不了
   * @param strings
   */

  public static void setRemoveEmptyElemFromArraylistV01(ArrayList<String> strings) {
    Iterator<String> iterator = null;
    try {
      iterator = strings.iterator();

      while (iterator.hasNext()) {
        String str = iterator.next();

        if (str.isEmpty()) {
          iterator.remove();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * @describe: List<T>的深拷贝，浅拷贝区别
   */
  // 5.2 使用具体类型的方法
  // 注意：list1.get(1) == list2.get(1) 结果为ture,证明浅复制
  private static void Test_setCopyWithTypeSpecificMethodStringV01 () {
    // List<T>类型不确定，所以不能使用具体的get(key)方法
    List<String> list1 = new ArrayList<String>();
    list1.add("a");
    list1.add("b");
    list1.add("c");

    List<String> list2;

    list2 = setCpStringListV01(list1);

    System.out.println(list2.get(1));
  }

  // 5.1 使用通用的方法
  private static void Test_setCopyWithGeneralMethodV01 () {
    //java不支持将一个父类List赋值个一个子类List，即List<Object> list2= new ArrayList<String>(); 将报错 “Incompatible types”

    // 使用通用的方法,这里不指定泛型String
    List list1 = new ArrayList();
    list1.add("a");
    list1.add("b");
    list1.add("c");

    List list2;

    list2 = setCpGeneralListV01((list1));

    System.out.println((String)list2.get(1));
  }

//Parameter: ? for any string
//Return Value: void type
  public static void main(String args  []) {
  }
}
