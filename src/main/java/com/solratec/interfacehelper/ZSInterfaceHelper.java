/*
 * Calls into classes known only by name, through reflection. invokeMethod gets a singleton by
 * calling the target's public static getInstances() through invokeStaticMethod, then invokes a
 * public instance method whose parameter types match classesType exactly. newInstance does the
 * same for constructors. findMethod narrows a method array by name, by parameter count and by a
 * callback type recognised by substring, and it remembers that callback class in othre_callBack.
 */
package com.solratec.interfacehelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过反射调用其他代理类方法
 */
public class ZSInterfaceHelper {

	public static Object invokeMethod(String className, String method,
			Object[] args, Class<?>[] classesType) throws Exception {
		Object instance = invokeStaticMethod(className, "getInstances",
				new Object[] {}, new Class[] {});
		return instance.getClass().getMethod(method, classesType)
				.invoke(instance, args);
	}

	public static Object invokeStaticMethod(String className, String method,
			Object[] args, Class<?>[] classesType) throws Exception {
		Class<?> ownerClass = Class.forName(className);
		// The receiver is ignored for static methods. getMethod finds only public methods, so a
		// non-public or absent one throws NoSuchMethodException.
		return ownerClass.getMethod(method, classesType).invoke(ownerClass,
				args);
	}

	public static Object newInstance(String className, Object[] args)
			throws Exception {
		Class<?> newoneClass = Class.forName(className);
		Class<?>[] argsClass = new Class[args.length];
		for (int i = 0, j = args.length; i < j; i++) {
			// Types come from the runtime classes, so an Integer argument matches only an Integer
			// constructor parameter and not int. A null argument throws here.
			argsClass[i] = args[i].getClass();

		}
		return newoneClass.getConstructor(argsClass).newInstance(args);
	}

	Class<?> othre_callBack = null;

	/**
	 * 从对象的所有方法中，利用参数数量和参数类型，找出指定的方法
	 * 
	 * @param methods
	 *            对象对应类中的方法
	 * @param methodName
	 *            方法名称
	 * @param parames
	 *            方法的参数
	 * @param callbackflag
	 *            以字符串形式判断回调函数类型
	 * @return Method
	 * @throws Exception
	 */
	public Method findMethod(Method[] methods, String methodName, Class<?>[] parames, String callbackflag) throws Exception {
		List<Method> searchMethod = new ArrayList<Method>();

		for (Method method : methods) {
			if (method.getName().equals(methodName)) {
				searchMethod.add(method);
			}
		}

		if (searchMethod.isEmpty()) {
			return null;
		}
		List<Method> searchSize = new ArrayList<Method>();
		for (Method method : searchMethod) {
			if (method.getParameterTypes().length == parames.length) {
				searchSize.add(method);
			}
		}
		if (searchSize.isEmpty()) {
			return null;
		}
		for (Method method : searchSize) {
			// 记录参数类型
			Class<?>[] paramClass = method.getParameterTypes();
			// A method qualifies only if its last parameter's class name contains callbackflag, so
			// zero-parameter methods never qualify. For example, flag "Callback" accepts m(String,
			// com.x.LoginCallback).
			boolean flag = paramClass.length > 0 && paramClass[paramClass.length-1].getName().contains(callbackflag);
			// Each parameter before the last must equal parames by class name, ignoring case. The
			// last entry of parames is never compared, and the first qualifying method wins.
			for (int idx = 0; (idx < paramClass.length-1) && (flag == true); idx++) {
				// 将Class类对象转换为类名，记录参数
				if ((paramClass[idx].getName().equalsIgnoreCase(parames[idx].getName()))
						&& (paramClass[paramClass.length-1].getName()
								.contains(callbackflag))
								) {
					flag = true;
				} else {
					flag = false;
				}
			}
			if (flag) {
				othre_callBack = paramClass[(paramClass.length - 1)];
				return method;
			}
		}
		return null;
	}
}
