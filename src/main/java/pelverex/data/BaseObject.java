/*
 * Adds soft delete to EvoDataObject entities. delete marks the first soft-delete field the entity
 * has with a value suited to that field's class and saves, and it removes the row outright only
 * when the entity has none of those fields. fromReference leaves out referenced rows that are
 * already marked. The static block configures UnicodeChecker and builds a short pt-PT date format
 * that subclasses can read.
 */
package pelverex.data;

import com.evolute.adt.Pair;
import com.evolute.entity.evo.EvoDataException;
import com.evolute.entity.evo.EvoDataObject;
import com.evolute.utils.strings.UnicodeChecker;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public abstract class BaseObject extends EvoDataObject{
	private static final long serialVersionUID = 1L;

	private static final String[] SOFT_DELETE_KEYS; 

	public static final DateFormat	DATE_FORMAT;
	protected static final String isNewMessage = " ";
	static{
		UnicodeChecker.setUseDoubleSlash(true);
		// Order matters: getSoftDelete takes the first of these the entity has, so deleted_stamp
		// wins over deleted_date, which wins over inactivo.
		SOFT_DELETE_KEYS = new String[]{"deleted_stamp","deleted_date","inactivo"};
		DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT,new Locale("pt","PT"));
	}
	
	// Skips referenced objects that are soft-deleted or inactive
	protected <T extends EvoDataObject >List fromReference(Class<T> clazz,Integer objectId,String referingProperty,String... order) throws EvoDataException {
		// A row is kept only when both deleted fields are null and inactivo is neither the string
		// "y" nor Boolean TRUE, so an inactivo of "n" or false still counts as live.
		List result = new LinkedList<>();
		for (Object o : super.fromReference(clazz, objectId, referingProperty, order)){
			Object inactivoString = ((EvoDataObject)o).get("inactivo");
			Object deletedDateValue = ((EvoDataObject)o).get("deleted_date");
			Object deletedStampValue = ((EvoDataObject)o).get("deleted_stamp");
			if(deletedDateValue==null && deletedStampValue==null && !"y".equals(inactivoString)
					&& !Boolean.TRUE.equals(inactivoString)) result.add(o);
		}
		return result;
	}
	
	private Object getSoftDeleteObject(Class<?> returnClass){
		Object result = null;
		// Timestamp is tested before Date because Timestamp extends Date; a Timestamp field gets
		// the current Timestamp, not a plain Date. Any class other than these four yields null,
		// and delete then stores that null.
		if (Timestamp.class.isAssignableFrom(returnClass)) result = new Timestamp(System.currentTimeMillis());
		else if (Date.class.isAssignableFrom(returnClass)) result = new Date();
		else if (String.class.isAssignableFrom(returnClass)) result = "y";
		else if (Boolean.class.isAssignableFrom(returnClass)) result = true;
		return result;
	}
	
	private Pair<String,Object> getSoftDelete(){
		String resultKey = null;
		Object resultObject = null;
	
		List<String> keys = Arrays.asList(getFieldNames());
		for (String key : SOFT_DELETE_KEYS){
			if (keys.contains(key)) {
				resultKey = key;
				resultObject = getSoftDeleteObject(getFieldClass(key));
				break;
			}			
		}
		// A null return means the entity has none of the soft-delete fields, and delete treats
		// that as a request to remove the row.
		return resultKey==null?null:new Pair<String, Object>(resultKey, resultObject);
	}

	public void delete() throws EvoDataException{
		Pair<String,Object> softDelete = getSoftDelete();
		if (softDelete!=null){
			// Because save is virtual, a subclass's save override also runs on this soft-delete
			// path.
			this.set(softDelete.getLeft(), softDelete.getRight());
			save();
		}else{
			super.delete();
		}
	}
}
