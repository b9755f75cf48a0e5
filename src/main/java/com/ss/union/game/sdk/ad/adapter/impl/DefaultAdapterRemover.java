/*
 * Removes disabled adapter class names by reflection from every Set-typed field declared on the
 * mediation SDK's DefaultAdapterClasses class, editing those collections in place.
 */
package com.ss.union.game.sdk.ad.adapter.impl;

import com.ss.union.game.sdk.ad.util2.AdLogger;
import com.ss.union.game.sdk.ad.adapter.callback.AdnRemovalCallback;

import java.lang.reflect.Field;
import java.util.Set;

public class DefaultAdapterRemover implements AdnRemovalCallback {

	@Override
	public void removeAdapters(Set<String> disabledAdapters) {
		try {
			// 1. 反射访问 DefaultAdapterClasses 类
			Class<?> defaultAdapterClasses =
					Class.forName("com.bytedance.msdk.adapter.config.DefaultAdapterClasses");
			// 2. 获取类内部的所有字段（包括私有字段）
			Field[] fields = defaultAdapterClasses.getDeclaredFields();
			for (Field field : fields) {
				// 3. 筛选字段类型为 Set 的字段
				if (field.getType() == Set.class) {
					field.setAccessible(true); // 可能是私有属性
					// 4. 读取该静态字段对应的集合
					@SuppressWarnings("unchecked")
					Set<String> currentAdnConfig = (Set<String>) field.get(defaultAdapterClasses);
					if (currentAdnConfig != null) {
						// 5. 移除被线上关闭的 adn 适配器
						currentAdnConfig.removeAll(disabledAdapters);
					}
					AdLogger.log("currentAdnConfig = " + currentAdnConfig);
				}
			}
		} catch (Exception exception) {
			AdLogger.log("removeAdn exception = " + exception);
		}
	}
}
