// Stand-in for the xUtils view injection: fills @ViewInject fields and binds @OnClick methods of an Activity.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	public static void inject(Activity activity) {
		try {
			inject(activity, activity.getClass());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	// 先处理父类，子类的绑定后做，同一个id以子类为准
	private static void inject(final Activity activity, Class<?> c) throws IllegalAccessException {
		if (c == Activity.class) {
			return;
		}
		inject(activity, c.getSuperclass());
		for (Field f : c.getDeclaredFields()) {
			ViewInject vi = f.getAnnotation(ViewInject.class);
			if (vi != null) {
				f.setAccessible(true);
				f.set(activity, activity.findViewById(vi.value()));
			}
		}
		for (final Method m : c.getDeclaredMethods()) {
			OnClick oc = m.getAnnotation(OnClick.class);
			if (oc == null) {
				continue;
			}
			m.setAccessible(true);
			for (int id : oc.value()) {
				View view = activity.findViewById(id);
				if (view == null) {
					continue;
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							m.invoke(activity, v);
						} catch (InvocationTargetException e) {
							throw new RuntimeException(e.getCause());
						} catch (IllegalAccessException e) {
							throw new RuntimeException(e);
						}
					}
				});
			}
		}
	}
}
