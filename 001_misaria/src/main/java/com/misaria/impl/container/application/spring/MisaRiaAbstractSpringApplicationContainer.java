/*
 * Wraps a Spring application context supplied by a subclass so MisaRia can start it, stop it and
 * look up beans by name, and decides which beans may be called remotely. load() fetches and, when
 * refreshable, refreshes the context, adds the MisaRia default beans that Spring does not already
 * define, then runs a name-based pass over every bean name. hasBeanRemoteAccess() later answers
 * per bean from a global PUBLIC flag, the set filled at load time, or a lazy check of the bean's
 * class, annotations and package that also adds positive results to that set. The context field is
 * null until load() succeeds and is cleared by stop(), so getObject() fails outside that window.
 */
package com.misaria.impl.container.application.spring;

import com.misaria.impl.container.application.helper.MisaRiaApplicationContainerHelper;
import com.misaria.impl.util.MisaRiaUtil;
import com.misaria.interfaces.container.application.MisaRiaApplicationContainer;
import com.misaria.interfaces.container.application.configuration.MisaRiaBeanConfiguration;
import com.misaria.interfaces.container.application.exception.MisaRiaApplicationContainerException;
import com.misaria.interfaces.container.system.MisaRiaSystemContainer;
import com.misaria.interfaces.context.client.MisaRiaClientContext;
import com.misaria.interfaces.context.service.MisaRiaServiceContext;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.logger.enums.LogMode;
import com.misaria.interfaces.service.access.annotation.MisaRiaServiceAccessMode;
import com.misaria.interfaces.service.access.enums.MisaRiaServiceAccessModeEnum;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.AbstractRefreshableConfigApplicationContext;

/**
 * Spring-backed container: the subclass supplies the context, load() prepares it and adds the
 * MisaRia default beans, and remote access is decided per bean name.
 */
public abstract class MisaRiaAbstractSpringApplicationContainer implements MisaRiaApplicationContainer,
		MisaRiaBeanConfiguration {

	/**
	 * Set by load() from the subclass, closed and nulled by stop(); getObject() rejects calls
	 * while it is null.
	 */
	private AbstractApplicationContext abstractApplicationContext;

	private MisaRiaLogger misaRiaLogger;

	/**
	 * Supplies the default MisaRia bean names and, once told which of them Spring already defines,
	 * the remaining defaults that load() registers itself.
	 */
	private MisaRiaApplicationContainerHelper misaRiaApplicationContainerHelper;


	/**
	 * Becomes true only when a "misaRiaAccessServices" bean equals PUBLIC; hasBeanRemoteAccess()
	 * then returns true for any name without further checks.
	 */
	private boolean isRemoteAccessForAllBeans = false;
	/**
	 * Filled by registerRemotelyBeanByNames() from the "misaRiaRegularExpressionToRemotelyEnabled"
	 * bean and reused by the lazy per-bean check.
	 */
	private List<Pattern> compilePatternsList  = null;
	/**
	 * True once at least one pattern was compiled; it switches the lazy check from annotation mode
	 * to pattern mode.
	 */
	boolean isRegularExprPatternList = false;

	/**
	 * The logger comes from the system container singleton, so that container must be initialised
	 * before any instance is built.
	 */
	public MisaRiaAbstractSpringApplicationContainer() {
		misaRiaLogger = MisaRiaSystemContainer.getInstance().getMisaRiaLogger();

		misaRiaApplicationContainerHelper = new MisaRiaApplicationContainerHelper();
		compilePatternsList = new ArrayList<>();

		// Backed by a ConcurrentHashMap because the lazy check can add names while
		// getRemotelyBeanNameSet() copies them, with no lock in this class.
		remotelyBeanNameSet = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	}

	/**
	 * The cast to T is unchecked, so a type mismatch appears as ClassCastException at the caller's
	 * assignment, not here.
	 */
	@Override
	public <T> T getObject(String applicationName, String objectName) throws MisaRiaApplicationContainerException {
		try {
			if (abstractApplicationContext == null)
				throw new MisaRiaApplicationContainerException("application context for application:"
						+ applicationName + " is null");


			if (objectName == null)
				throw new MisaRiaApplicationContainerException("bean name must be not null");

			if (objectName.equals(""))
				throw new MisaRiaApplicationContainerException("bean name must be not empty");

			// An unknown name makes Spring throw NoSuchBeanDefinitionException, which is turned
			// below into a message hinting at a wrong name or component scan.
			Object object = abstractApplicationContext.getBean(objectName);
			if (object == null)
				throw new MisaRiaApplicationContainerException("bean not found by name:" + objectName);

			return (T) object;

		} catch (MisaRiaApplicationContainerException e) {
			// Rethrown as is so the broad Throwable handler below does not wrap this class's own
			// exceptions a second time.
			throw e;//the same exception
		} catch (NoSuchBeanDefinitionException be) {
			throw new MisaRiaApplicationContainerException("bean not found by name:"
					+ objectName + " in microservice:"
					+ applicationName
					+ " maybe bean name is wrong or @ComponentScan annotation has wrong package name or does not exists", be);
		} catch (Throwable th) {
			throw new MisaRiaApplicationContainerException("unexpected error occurred while finding bean:"
					+ objectName + " in microservice:"
					+ applicationName, th);
		}
	}

	@Override
	public void load() throws MisaRiaApplicationContainerException {
		try {
			abstractApplicationContext = getAbstractApplicationContext();
			if (abstractApplicationContext == null)
				throw new MisaRiaApplicationContainerException("application context is null");

			MisaRiaServiceContext misaRiaServiceContext = new MisaRiaServiceContext();
			MisaRiaClientContext misaRiaClientContext = new MisaRiaClientContext();

			// Both contexts are set on MisaRiaUtil only for the duration of load; the finally
			// block removes them on success and on failure.
			MisaRiaUtil.setMisaRiaServiceContext(misaRiaServiceContext);
			MisaRiaUtil.setMisaRiaClientContext(misaRiaClientContext);

			misaRiaLogger.log(3, LogMode.INFO, "load application factory:" + abstractApplicationContext);
			// Only refreshable config contexts are refreshed here, with the thread's context class
			// loader; any other context type is used as returned.
			if (abstractApplicationContext instanceof AbstractRefreshableConfigApplicationContext) {

				ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
				abstractApplicationContext.setClassLoader(currentClassLoader);
				abstractApplicationContext.refresh();
			}

			List<String> finalBeansList = new ArrayList<>();
			ApplicationContext currentApplicationContext = abstractApplicationContext;
			String[] beanNames;
			// Walks from this context up through its parents, so bean names defined in ancestors
			// are collected too, and a name defined at several levels appears more than once.
			while (currentApplicationContext != null) {
				beanNames = currentApplicationContext.getBeanDefinitionNames();
				List<String> springLoadedBeans = Arrays.asList(beanNames);
				finalBeansList.addAll(springLoadedBeans);

				currentApplicationContext = currentApplicationContext.getParent();
			}

			String[] finalBeanNames = null;
			String[] alreadyDefinedBeanNames = finalBeansList.toArray(new String[0]);


			Map<String, Object> overriddenDefaultBeans = new HashMap<>();

			Set<String> defaultMisaRiaBeans = misaRiaApplicationContainerHelper.getDefaultBeanNames();

			// A default bean name already defined in Spring counts as overridden, so the user's
			// instance is kept instead of the MisaRia default.
			for (String beanName : alreadyDefinedBeanNames) {
				// Each overridden default is fetched from this context, which can also resolve
				// beans held by a parent.
				if (defaultMisaRiaBeans.contains(beanName))
					overriddenDefaultBeans.put(beanName, abstractApplicationContext.getBean(beanName));
			}
			misaRiaApplicationContainerHelper.setOverriddenDefaultMisaRiaBeans(overriddenDefaultBeans);

			// These are the defaults Spring does not define; they are registered as singletons so
			// getBean() can return them like any other bean.
			Map<String, Object> notLoadedBeansMap = misaRiaApplicationContainerHelper.getNotOverriddenDefaultBeans();

			if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG))
				misaRiaLogger.log(32, LogMode.DEBUG, "not loaded by spring misaria`s beans map:" + notLoadedBeansMap);

			// When the helper returns null, only the names Spring itself defined go through the
			// remote-access pass.
			if (notLoadedBeansMap != null) {

				List<String> misaRiaLoadedBeans = new ArrayList<>();
				ConfigurableListableBeanFactory beanFactory = abstractApplicationContext.getBeanFactory();
				for (Map.Entry<String, Object> entry : notLoadedBeansMap.entrySet()) {
					beanFactory.registerSingleton(entry.getKey(), entry.getValue());
					misaRiaLoadedBeans.add(entry.getKey());
				}

				finalBeansList.addAll(misaRiaLoadedBeans);

				finalBeanNames = finalBeansList.toArray(new String[0]);
			} else {
				finalBeanNames = alreadyDefinedBeanNames;
			}

			// Runs after the defaults are registered, so their names are matched against the
			// patterns as well.
			registerRemotelyBeanByNames(finalBeanNames);

		} catch (Throwable th) {
			// Any failure, including a checked MisaRia exception from the steps above, is wrapped,
			// and the success log below is skipped.
			throw new MisaRiaApplicationContainerException("an error occurred during starting spring context, caused by:", th);
		} finally {
			MisaRiaUtil.removeThreadLocal();
		}
		misaRiaLogger.log(35, LogMode.INFO, "application factory:" + abstractApplicationContext + " started correctly");
	}


	@Override
	public <T> T getApplicationContainerCore() throws MisaRiaApplicationContainerException {
		return (T) abstractApplicationContext;
	}

	/**
	 * If load() never ran, close() on the null field fails and is reported as a stop error; on any
	 * failure the field keeps its value.
	 */
	@Override
	public void stop() throws MisaRiaApplicationContainerException {
		try {
			abstractApplicationContext.close();

		} catch (Throwable th) {
			throw new MisaRiaApplicationContainerException("an error occurred during stopping spring context, caused by:", th);
		}
		misaRiaLogger.log(6, LogMode.INFO, "application factory:" + abstractApplicationContext + " stopped correctly");
		abstractApplicationContext = null;
	}


	/**
	 * Checks run cheapest first: the global flag, the cached set, then the lazy per-bean
	 * inspection, which caches only positive answers.
	 */
	@Override
	public boolean hasBeanRemoteAccess(String name) {

		if(isRemoteAccessForAllBeans)
			return true;

		if(remotelyBeanNameSet.contains(name))
			return true;

		return registerRemotelyBeanByOtherResources(name);
	}

	private Set<String> remotelyBeanNameSet;

	/**
	 * Decides remote access at load time. A PUBLIC "misaRiaAccessServices" bean opens every bean
	 * and skips the regex setup. Otherwise each bean name is matched against the configured
	 * patterns.
	 */
	private void registerRemotelyBeanByNames(String... beanNames) throws MisaRiaApplicationContainerException {

		MisaRiaServiceAccessModeEnum misaRiaServiceAccessModeEnum = null;
		try {
			// A missing bean is only logged at debug level; a bean of another type throws
			// ClassCastException, which leaves this method and is wrapped by load().
			misaRiaServiceAccessModeEnum = (MisaRiaServiceAccessModeEnum) abstractApplicationContext.getBean("misaRiaAccessServices");
		}catch (BeansException e){
			if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG))
				misaRiaLogger.log(7, LogMode.DEBUG, "MisaRiaServiceAccessMode.PUBLIC bean instance not found caused by:" + e.getMessage());
		}

		if(misaRiaServiceAccessModeEnum != null && misaRiaServiceAccessModeEnum.equals(MisaRiaServiceAccessModeEnum.PUBLIC)){
			isRemoteAccessForAllBeans = true;
			if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG))
				misaRiaLogger.log(72, LogMode.DEBUG, "MisaRiaServiceAccessMode.PUBLIC bean instance found, all beans will be enabled remotely calling");
			// Returning here leaves the pattern list empty and isRegularExprPatternList false, but
			// the global flag already grants access to every name.
			return;
		}


		List<String> regularExprPatternList = null;
		try {
			regularExprPatternList = (List<String>) abstractApplicationContext.getBean("misaRiaRegularExpressionToRemotelyEnabled");
		} catch (BeansException e) {
			if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG))
				misaRiaLogger.log(73, LogMode.DEBUG, "regular expression list to enable beans remotely calling not found caused by:" + e.getMessage());
		}


		// An empty list behaves the same as a missing bean: no patterns, and the lazy check stays
		// in annotation mode.
		if (regularExprPatternList != null && regularExprPatternList.size() > 0) {

			for (String regExp: regularExprPatternList) {
				// An invalid expression throws PatternSyntaxException, which makes load() fail.
				compilePatternsList.add(Pattern.compile(regExp));
			}
			isRegularExprPatternList = true;
		}



		//jLupiBeans registration

		for (String beanName : beanNames) {
			try {

				// find() looks for the pattern anywhere in the name and is case-sensitive, so
				// "Service" matches "orderServiceImpl" but not "orderservice"; the first match is
				// enough, hence the break.
				for (Pattern regPattern : compilePatternsList) {

					Matcher matcher = regPattern.matcher(beanName);
					if(matcher.find()){
						remotelyBeanNameSet.add(beanName);
						if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG))
							misaRiaLogger.log(75, LogMode.DEBUG, "regular expression matcher matched expression:" + regPattern.pattern() + " to bean name:"
								+ beanName + ", this bean: will be remote enabled" );
						break;
					}

				}
			} catch (BeansException e) {
				throw new MisaRiaApplicationContainerException("bean by name:"
						+ beanName + " not found caused by:" + e.getMessage());
			} catch (Throwable th) {
				throw new MisaRiaApplicationContainerException("an unexpected error occurred during checking bean:"
						+ beanName + " to remoting exposure caused by:", th);
			}
		}

	}

	/**
	 * Inspects the runtime class of the bean and adds the name to the shared set on the first
	 * match; negative results are not stored, so they are recomputed on every call.
	 */
	private boolean registerRemotelyBeanByOtherResources(String beanName){

		try {

			Object object = abstractApplicationContext.getBean(beanName);
			Class classOfBean = object.getClass();

			// Without patterns, only a PUBLIC MisaRiaServiceAccessMode annotation on the class
			// grants access; with patterns, that annotation is not consulted by this branch.
			if(!isRegularExprPatternList){
				Annotation annotation = classOfBean.getAnnotation(MisaRiaServiceAccessMode.class);
				if(annotation instanceof MisaRiaServiceAccessMode){
					MisaRiaServiceAccessMode misaRiaServiceAccessMode = (MisaRiaServiceAccessMode)annotation;
					if(misaRiaServiceAccessMode.mode().equals(MisaRiaServiceAccessModeEnum.PUBLIC)){
						remotelyBeanNameSet.add(beanName);

						if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG))
							misaRiaLogger.log(74, LogMode.DEBUG, "bean:"
									+ beanName + " has annotation:MisaRiaServiceAccessModeEnum.PUBLIC, it will be remote enabled" );

						return true;
					}
				}
				return false;
			}

			// In pattern mode the simple class name is tried first, then each annotation's string
			// form, then the package name.
			String simpleClassName = classOfBean.getSimpleName();

			for (Pattern regPattern : compilePatternsList) {
				Matcher matcher = regPattern.matcher(simpleClassName);
				if(matcher.find()){
					remotelyBeanNameSet.add(beanName);
					if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG))
						misaRiaLogger.log(76, LogMode.DEBUG, "regular expression matcher matched expression:" + regPattern.pattern() + " to class name:"
								+ simpleClassName + ", bean:" + beanName +" will be remote enabled" );
					return true;
				}
			}

			Annotation[] annotations = classOfBean.getAnnotations();
			if(annotations != null){
				for (Annotation currentAnnotation: annotations) {

					for (Pattern regPattern : compilePatternsList) {

						// The annotation's toString() form includes its type name and attribute
						// values, so a pattern can match either.
						Matcher matcher = regPattern.matcher(currentAnnotation.toString());
						if(matcher.find()){
							remotelyBeanNameSet.add(beanName);
							if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG))
								misaRiaLogger.log(77, LogMode.DEBUG, "regular expression matcher matched expression:" + regPattern.pattern() + " to annotation:"
										+ currentAnnotation.toString() + ", bean:" + beanName +" will be remote enabled" );
							return true;
						}

					}
				}
			}

			//check perhaps this is proxy
			if(classOfBean.getName().contains("com.sun.proxy.$Proxy"))
				return false;

			Package pazkage = classOfBean.getPackage();
			String packageName = pazkage.getName();
			for (Pattern regPattern : compilePatternsList) {
				Matcher matcher = regPattern.matcher(packageName);
				if(matcher.find()){
					remotelyBeanNameSet.add(beanName);
					if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG))
						misaRiaLogger.log(78, LogMode.DEBUG, "regular expression matcher matched expression:" + regPattern.pattern() + " to package name:"
								+ packageName + ", bean:" + beanName +" will be remote enabled" );
					return true;
				}
			}


		} catch (BeansException e) {
			// Lookup and inspection errors are logged and treated as no remote access rather than
			// propagated to the caller.
			misaRiaLogger.log(10,LogMode.ERROR,"bean by name:"
					+ beanName + " not found caused by:", e);
			return false;
		} catch (Throwable th) {
			misaRiaLogger.log(10,LogMode.ERROR,"an unexpected error occurred during checking bean:"
					+ beanName + " to remoting exposure caused by:", th);
			return false;
		}
		return false;
	}

	/**
	 * Returns a copy, so callers cannot change the shared set and later additions do not show up
	 * in an already returned set.
	 */
	@Override
	public Set<String> getRemotelyBeanNameSet() throws MisaRiaApplicationContainerException {

		Set<String> _remotelyBeanNameSet = new HashSet<>();
		_remotelyBeanNameSet.addAll(remotelyBeanNameSet);
		return _remotelyBeanNameSet;
	}

	/**
	 * Called once at the start of each load(); returning null makes load() fail with "application
	 * context is null".
	 */
	public abstract AbstractApplicationContext getAbstractApplicationContext();

}
