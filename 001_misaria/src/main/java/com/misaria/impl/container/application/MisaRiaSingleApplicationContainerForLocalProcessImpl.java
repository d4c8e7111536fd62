/*
 * Starts a Spring application context from classpath XML files and decides which of its beans may
 * be called remotely. load builds and refreshes the context, registers any helper-supplied default
 * beans that the XML did not define, then scans all bean names to fill the remote-access state;
 * getObject, hasBeanRemoteAccess and getRemotelyBeanNameSet read what load leaves behind, and stop
 * closes the context. Remote access is decided in priority order: a PUBLIC "misaRiaAccessServices"
 * bean opens every bean. Otherwise a configured regular-expression list is matched against each
 * bean's name, simple class name, annotations and package, or, without such a list, only classes
 * annotated with MisaRiaServiceAccessMode PUBLIC are opened. If nothing qualifies, every bean is
 * treated as local-only.
 */
package com.misaria.impl.container.application;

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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Based on Spring Framework, starts application
 * <p>
 * Remote calling of services objects depends on {@link MisaRiaServiceAccessMode} annotation assigned to class of bean,
 * or, if a list of regular expressions is configured, on matching them against bean name, class name,
 * annotations or package name of bean.
 * <p>
 * Also service object name (bean member of {@link ApplicationContext}), can be tested on this condition.
 *
 */
@Deprecated
public class MisaRiaSingleApplicationContainerForLocalProcessImpl implements MisaRiaApplicationContainer, MisaRiaBeanConfiguration {
    /**
     * Classpath locations handed to setConfigLocations when load builds the context.
     */
    private String[] configFiles;
    /**
     * Null until load succeeds, reset to null when load fails and after a successful stop;
     * getObject refuses to work while it is null.
     */
    private ApplicationContext applicationContext;
    private MisaRiaLogger misaRiaLogger;
    private MisaRiaApplicationContainerHelper misaRiaApplicationContainerHelper;
    /**
     * Names of beans allowed remote calls, rebuilt by each scan; it stays null if the PUBLIC
     * access bean is found, because the scan returns before creating it.
     */
    private Set<String> remotelyBeanNameSet;
    /**
     * Set true only by a PUBLIC "misaRiaAccessServices" bean; it overrides everything else in
     * hasBeanRemoteAccess.
     */
    private boolean isRemoteAccessForAllBeans = false;
    /**
     * Set when the scan finds no remotely enabled bean, so hasBeanRemoteAccess can answer false
     * without a set lookup.
     */
    private boolean isLocalAccessForAllBeans = false;

    /**
     * Only stores state; nothing is loaded until load is called, and the logger comes from the
     * shared system container.
     */
    public MisaRiaSingleApplicationContainerForLocalProcessImpl(String[] configFiles) {
        this.misaRiaLogger = MisaRiaSystemContainer.getInstance().getMisaRiaLogger();
        this.configFiles = configFiles;
        this.misaRiaApplicationContainerHelper = new MisaRiaApplicationContainerHelper();
    }

    /**
     * Gets object from spring factory
     *
     * @param applicationName    logical identity of application
     * @param objectName - logical identity of object
     * @param <T> - type of identified object
     * @return return identified object
     * @throws MisaRiaApplicationContainerException
     */
    @Override
    public <T> T getObject(String applicationName, String objectName) throws MisaRiaApplicationContainerException {
        // Errors are normalised so callers only ever see MisaRiaApplicationContainerException: own
        // exceptions pass through unchanged, a missing definition becomes "bean not found", and
        // anything else, such as a creation failure, is wrapped as unexpected.
        try {
            if (applicationContext == null) {
                throw new MisaRiaApplicationContainerException("application context for application:" + applicationName + " is null");
            }
            if (objectName == null) {
                throw new MisaRiaApplicationContainerException("bean name must be not null");
            }
            // Empty names are rejected here before they reach getBean.
            if (objectName.equals("")) {
                throw new MisaRiaApplicationContainerException("bean name must be not empty");
            }
            Object object = applicationContext.getBean(objectName);
            if (object == null) {
                throw new MisaRiaApplicationContainerException("bean not found by name:" + objectName);
            }
            return (T) object;
        } catch (MisaRiaApplicationContainerException e) {
            throw e;
        } catch (NoSuchBeanDefinitionException be) {
            throw new MisaRiaApplicationContainerException("bean not found by name:" + objectName, be);
        } catch (Throwable th) {
            throw new MisaRiaApplicationContainerException("unexpected error occurred while finding bean:" + objectName, th);
        }
    }

    /**
     * Loads, starts specified application
     *
     * @throws MisaRiaApplicationContainerException
     */
    @Override
    public void load() throws MisaRiaApplicationContainerException {
        // A second load on a running container does nothing, so the context is never built twice;
        // call stop first to reload.
        if (applicationContext != null) {
            return;
        }
        try {
            // Fresh service and client contexts are placed in MisaRiaUtil before the Spring
            // context is built, so they exist while refresh runs; the finally block removes them
            // on both success and failure.
            MisaRiaServiceContext misaRiaServiceContext = new MisaRiaServiceContext();
            MisaRiaClientContext misaRiaClientContext = new MisaRiaClientContext();
            MisaRiaUtil.setMisaRiaServiceContext(misaRiaServiceContext);
            MisaRiaUtil.setMisaRiaClientContext(misaRiaClientContext);
            // The thread's context class loader, not this class's loader, is used to resolve the
            // XML files and bean classes.
            ClassLoader currentClassLoader =  Thread.currentThread().getContextClassLoader();
            misaRiaLogger.log(3, LogMode.INFO, "start application factory by class loader:" + currentClassLoader);
            applicationContext = new ClassPathXmlApplicationContext();
            ((ClassPathXmlApplicationContext)applicationContext).setClassLoader(currentClassLoader);
            ((ClassPathXmlApplicationContext) applicationContext).setConfigLocations(configFiles);
            ((ClassPathXmlApplicationContext) applicationContext).refresh();
            // Only definitions from the XML files are listed here; singletons registered below are
            // added afterwards.
            String[] beanNames = applicationContext.getBeanDefinitionNames();
            Map<String, Object> overriddenDefaultBeans = new HashMap<>();
            // A default bean that the XML also defines counts as overridden, and the Spring
            // instance is handed to the helper in place of the default.
            Set<String> defaultMisaRiaBeans = this.misaRiaApplicationContainerHelper.getDefaultBeanNames();
            for (String beanName : beanNames) {
                if (defaultMisaRiaBeans.contains(beanName)) {
                    overriddenDefaultBeans.put(beanName, applicationContext.getBean(beanName));
                }
            }
            this.misaRiaApplicationContainerHelper.setOverriddenDefaultMisaRiaBeans(overriddenDefaultBeans);
            // The helper returns the defaults that the XML did not override; these are registered
            // as ready-made singletons so they can be looked up like any other bean.
            Map<String, Object> notLoadedBeansMap = this.misaRiaApplicationContainerHelper.getNotOverriddenDefaultBeans();
            // The map is only turned into text when DEBUG logging is on.
            if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG)) {
                misaRiaLogger.log(32, LogMode.DEBUG,
                        "not loaded by spring misaria`s beans map:" + notLoadedBeansMap);
            }
            if (notLoadedBeansMap != null) {
                ConfigurableListableBeanFactory beanFactory = ((ConfigurableApplicationContext)applicationContext).getBeanFactory();
                for (Map.Entry<String, Object> entry : notLoadedBeansMap.entrySet()) {
                    beanFactory.registerSingleton(entry.getKey(), entry.getValue());
                }
                // The factory's name iterator includes both the XML definitions and the singletons
                // just registered, so XML names appear twice in the combined array; the scan then
                // evaluates them twice, and the name set absorbs the repeat.
                List<String> springLoadedBeans = Arrays.asList(beanNames);
                List<String> misaRiaLoadedBeans = MisaRiaUtil.copyIteratorToList(beanFactory.getBeanNamesIterator());
                List<String> finishBeansList = new ArrayList<>();
                finishBeansList.addAll(springLoadedBeans);
                finishBeansList.addAll(misaRiaLoadedBeans);
                beanNames = finishBeansList.toArray(new String[0]);
            }
            // Runs inside the try, so an invalid regular expression or a wrongly typed access bean
            // also fails the load and clears the context.
            registerRemotelyBeanNames(beanNames);
        } catch (Throwable th){
            // Clearing the context lets a later load retry instead of returning early at the top.
            applicationContext = null;
            throw new MisaRiaApplicationContainerException("an error occurred during starting spring context, caused by:", th);
        }
        finally {
            MisaRiaUtil.removeThreadLocal();
        }
        // Reached only after a successful load, since the catch rethrows.
        misaRiaLogger.log(35, LogMode.INFO, "application factory:" + applicationContext + " started correctly");

    }

    /**
     * Gets application context instance or any other appropriate type
     * @throws MisaRiaApplicationContainerException
     * @return Gets application context instance or any other appropriate type
     */
    @Override
    public <T> T getApplicationContainerCore() throws MisaRiaApplicationContainerException {
        // Unchecked cast of the raw context; null before load and after stop, and a wrong target
        // type fails only at the caller's assignment.
        return (T) applicationContext;
    }

    /**
     * Unloads, stops specified application
     *
     * @throws MisaRiaApplicationContainerException
     */
    @Override
    public void stop() throws MisaRiaApplicationContainerException {
        // Before load the cast yields null and close throws NullPointerException, which surfaces
        // here as a wrapped exception.
        try {
            ((ClassPathXmlApplicationContext) applicationContext).close();
        } catch (Throwable th){
            throw new MisaRiaApplicationContainerException("an error occurred during stopping spring context, caused by:", th);
        }
        // If close fails, these lines are skipped and the context reference is kept.
        misaRiaLogger.log(6, LogMode.INFO, "application factory:" + applicationContext + " stopped correctly");
        applicationContext = null;
    }

    /**
     * Answers in the same priority order as the scan; the name set is created only by a successful
     * load, so call this after load.
     */
    @Override
    public boolean hasBeanRemoteAccess(String name) {
        if (isRemoteAccessForAllBeans) {
            return true;
        }
        if (isLocalAccessForAllBeans) {
            return false;
        }
        if (remotelyBeanNameSet.contains(name)) {
            return true;
        }
        return false;
    }

    /**
     * Fills remotelyBeanNameSet and the two access flags for the given names; must run after the
     * context is refreshed, since every rule reads beans from it.
     */
    private void registerRemotelyBeanNames(String... beanNames) {
        MisaRiaServiceAccessModeEnum misaRiaServiceAccessModeEnum = null;
        try {
            // A bean under this name that is not the access-mode enum throws ClassCastException,
            // which this catch does not handle, so load fails.
            misaRiaServiceAccessModeEnum = (MisaRiaServiceAccessModeEnum) applicationContext.getBean("misaRiaAccessServices");
        } catch (BeansException e) {
            if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG)) {
                misaRiaLogger.log(7, LogMode.DEBUG,
                        "MisaRiaServiceAccessMode.PUBLIC bean instance not found caused by:" + e.getMessage());
            }
        }
        // The rules are checked in priority order: a "misaRiaAccessServices" bean equal to PUBLIC
        // opens every bean and skips the pattern and annotation checks.
        if (misaRiaServiceAccessModeEnum != null
                && misaRiaServiceAccessModeEnum.equals(MisaRiaServiceAccessModeEnum.PUBLIC)) {
            this.isRemoteAccessForAllBeans = true;
            if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG)) {
                misaRiaLogger.log(72, LogMode.DEBUG,
                        "MisaRiaServiceAccessMode.PUBLIC bean instance found, all beans will be enabled remotely calling");
            }
            return;
        }
        // Bean expected to be a list of pattern strings; a missing bean leaves the annotation rule
        // in force.
        List<String> regularExprPatternList = null;
        try {
            regularExprPatternList
                    = (List<String>) applicationContext.getBean("misaRiaRegularExpressionToRemotelyEnabled");
        } catch (BeansException e) {
            if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG)) {
                misaRiaLogger.log(73, LogMode.DEBUG,
                        "regular expression list to enable beans remotely calling not found caused by:" + e.getMessage());
            }
        }
        boolean isRegularExprPatternList = false;
        List<Pattern> compilePatternsList = null;
        // An empty list behaves like no list at all, so the annotation rule applies.
        if (regularExprPatternList != null && regularExprPatternList.size() > 0) {
            compilePatternsList = new ArrayList<>();
            for (String regExp : regularExprPatternList) {
                // An invalid expression throws here and fails the whole load, wrapped as
                // MisaRiaApplicationContainerException.
                compilePatternsList.add(Pattern.compile(regExp));
            }
            isRegularExprPatternList = true;
        }
        // Rebuilt on each scan, so names from an earlier load do not carry over.
        this.remotelyBeanNameSet = new HashSet<>();
        // Per-bean switches: a match in one check turns off only the check directly after it, and
        // all three are reset at the end of each bean.
        boolean checkSimpleClassName = true;
        boolean checkAnnotation = true;
        boolean checkPackageName = true;
        for (String beanName : beanNames) {
            try {
                // Each bean is instantiated here; its runtime class, not its declared type, feeds
                // the class-name, annotation and package checks.
                Object bean = applicationContext.getBean(beanName);
                Class clazz = bean.getClass();
                // A non-empty pattern list replaces the annotation rule completely: with patterns
                // configured, MisaRiaServiceAccessMode on a class is only seen as annotation text.
                if (isRegularExprPatternList) {
                    for (Pattern regPattern : compilePatternsList) {
                        // find looks for the pattern anywhere in the text, so "Service" matches
                        // bean name "orderService"; anchor with ^ and $ for a full match.
                        Matcher matcher = regPattern.matcher(beanName);
                        if (matcher.find()) {
                            this.remotelyBeanNameSet.add(beanName);
                            if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG)) {
                                misaRiaLogger.log(75, LogMode.DEBUG,
                                        "regular expression matcher matched expression:"
                                                + regPattern.pattern() + " to bean name:" + beanName + ", this bean: will be remote enabled");
                            }
                            // Only the simple-class-name check is skipped after a name match; the
                            // annotation and package checks still run and may add the same name
                            // again, which the set ignores.
                            checkSimpleClassName = false;
                            break;
                        }
                    }
                    // The label sits on the if block, so break f0 leaves the block once a
                    // class-name pattern matches.
                    f0:
                    if (checkSimpleClassName) {
                        String simpleClassName = clazz.getSimpleName();
                        for (Pattern regPattern : compilePatternsList) {
                            Matcher matcher = regPattern.matcher(simpleClassName);
                            if (matcher.find()) {
                                this.remotelyBeanNameSet.add(beanName);
                                if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG)) {
                                    misaRiaLogger.log(76, LogMode.DEBUG,
                                            "regular expression matcher matched expression:"
                                                    + regPattern.pattern() + " to class name:" + simpleClassName
                                                    + ", bean:" + beanName + " will be remote enabled");
                                }
                                // A class-name match skips just the annotation check; the package
                                // check still runs.
                                checkAnnotation = false;
                                break f0;
                            }
                        }
                    }
                    if (checkAnnotation) {
                        // Class annotations are matched by their toString text, which includes the
                        // annotation type name and its member values, so a pattern can target
                        // either.
                        Annotation[] annotations = clazz.getAnnotations();
                        if (annotations != null) {
                            f1:
                            for (Annotation annotation : annotations) {
                                for (Pattern regPattern : compilePatternsList) {
                                    Matcher matcher = regPattern.matcher(annotation.toString());
                                    if (matcher.find()) {
                                        this.remotelyBeanNameSet.add(beanName);
                                        if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG)) {
                                            misaRiaLogger.log(77, LogMode.DEBUG,
                                                    "regular expression matcher matched expression:"
                                                            + regPattern.pattern() + " to annotation:" + annotation.toString()
                                                            + ", bean:" + beanName + " will be remote enabled");
                                        }
                                        checkPackageName = false;
                                        // Leaves both loops at the first matching pair and skips
                                        // the package check for this bean.
                                        break f1;
                                    }
                                }
                            }
                        }
                    }
                    if (checkPackageName) {
                        // The full package name is tested, so a pattern such as "\.remote" picks
                        // up every class under a "remote" package.
                        String packageName = clazz.getPackage().getName();
                        for (Pattern regPattern : compilePatternsList) {
                            Matcher matcher = regPattern.matcher(packageName);
                            if (matcher.find()) {
                                this.remotelyBeanNameSet.add(beanName);
                                if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG)) {
                                    misaRiaLogger.log(78, LogMode.DEBUG,
                                            "regular expression matcher matched expression:"
                                                    + regPattern.pattern() + " to package name:" + packageName
                                                    + ", bean:" + beanName + " will be remote enabled");
                                }
                                break;
                            }
                        }
                    }
                } else {
                    // getAnnotation returns null when the class lacks the annotation, and the
                    // instanceof test is false for null, so unannotated beans are left local.
                    Annotation annotation = clazz.getAnnotation(MisaRiaServiceAccessMode.class);
                    if (annotation instanceof MisaRiaServiceAccessMode) {
                        MisaRiaServiceAccessMode misaRiaServiceAccessMode = (MisaRiaServiceAccessMode) annotation;
                        // Only PUBLIC mode enables a bean; any other mode leaves it out of the
                        // set.
                        if (misaRiaServiceAccessMode.mode().equals(MisaRiaServiceAccessModeEnum.PUBLIC)) {
                            this.remotelyBeanNameSet.add(beanName);
                            if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG)) {
                                misaRiaLogger.log(74, LogMode.DEBUG,
                                        "bean:" + beanName + " has annotation:MisaRiaServiceAccessModeEnum.PUBLIC, it will be remote enabled");
                            }
                        }
                    }
                }
            } catch (BeansException e) {
                // A bean that cannot be obtained is logged and skipped; the scan continues with
                // the next name.
                if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG)) {
                    misaRiaLogger.log(79, LogMode.DEBUG,
                            "bean by name:" + beanName + " not found caused by:" + e.getMessage());
                }
            }
            // Reset after every bean, including after an exception, so each bean starts with all
            // checks enabled.
            checkSimpleClassName = true;
            checkAnnotation = true;
            checkPackageName = true;
        }
        // After this, hasBeanRemoteAccess returns false for every name without consulting the set.
        if (this.remotelyBeanNameSet.size() <= 0) {
            this.isLocalAccessForAllBeans = true;
        }
    }

    /**
     * Returns the live field, not a copy, so changes by a caller affect hasBeanRemoteAccess; null
     * when the PUBLIC bean opened all beans or before load.
     */
    @Override
    public Set<String> getRemotelyBeanNameSet() throws MisaRiaApplicationContainerException {
        return remotelyBeanNameSet;
    }
}
