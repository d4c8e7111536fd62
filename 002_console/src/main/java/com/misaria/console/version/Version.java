package com.misaria.console.version;

import com.misaria.console.translation.TranslationBundle;
import com.misaria.console.version.exception.VersionReaderException;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Класс, предоставляющий доступ к сведениям о версии приложения. Информация подгружается из файла version.properties
 * Файл должен содержать следующую информацию:
 * product.name - Наименование продукта
 * code.name - Кодовое имя продукта
 * git.dirty - Признак git.dirty (true или false)
 * git.commit.id - id последнего коммита
 * git.commit.time - Дата коммита последнего коммита
 * git.build.version - Версия продукта
 * git.build.time - Дата билда приложения
 */
public class Version {
    /**
     * Наименование продукта
     */
    private final String productName;
    /**
     * Кодовое имя продукта
     */
    private final String codeName;
    /**
     * Признак git.dirty
     */
    private final Boolean isDirty;
    /**
     * id последнего коммита
     */
    private final String commitId;
    /**
     * Дата коммита последнего коммита
     */
    private final Date commitDate;

    /**
     * Версия продукта
     */
    private final String version;
    /**
     * Дата билда приложения
     */
    private final Date buildDate;

    /**
     * Конструктор, подгружающий информацию из файла version.properties
     *
     * @throws VersionReaderException Исключение, возбуждаемое при отсутствии или ошибке чтения файла
     */
    public Version() throws VersionReaderException {
        // Looked up from the classpath root through this class's loader; a missing resource gives
        // null rather than an exception.
        InputStream gitPropertiesAsStream = this.getClass().getClassLoader().getResourceAsStream("version.properties");
        if (gitPropertiesAsStream == null) {
            // An absent file and a failed read further down share the same message key; only the
            // latter carries a cause.
            throw new VersionReaderException(
                TranslationBundle.getInstance().translate("error.version.no_git_properties_file")
            );
        } else {
            try {
                Properties properties = new Properties();
                properties.load(gitPropertiesAsStream);
                // Timestamps must carry a numeric zone offset such as +0300; a value without one
                // fails to parse.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                // Missing name keys are not an error here; the field simply stays null.
                this.productName = properties.getProperty("product.name");
                this.codeName = properties.getProperty("code.name");

                // A missing git.dirty key makes this throw, and the catch below turns that into
                // VersionReaderException. Only the exact lowercase "true" sets the flag.
                if (properties.getProperty("git.dirty").equals("true")) {
                    this.isDirty = true;
                } else {
                    this.isDirty = false;
                }

                this.commitId = properties.getProperty("git.commit.id");
                this.commitDate = simpleDateFormat.parse(properties.getProperty("git.commit.time"));
                this.version = properties.getProperty("git.build.version");
                this.buildDate = simpleDateFormat.parse(properties.getProperty("git.build.time"));
            } catch (Throwable throwable) {
                throw new VersionReaderException(
                    TranslationBundle.getInstance().translate("error.version.no_git_properties_file"), throwable
                );
            } finally {
                try {
                    gitPropertiesAsStream.close();
                } catch (IOException ignored) {
                    // nothing more to do with the stream
                }
            }
        }
    }

    /**
     * Возвращает наименование продукта
     *
     * @return наименование продукта
     */
    public String getProductName() {
        return productName;
    }

    /**
     * Возвращает кодовое имя
     *
     * @return кодовое имя
     */
    public String getCodeName() {
        return codeName;
    }

    /**
     * Возвращает признак git.dirty
     *
     * @return признак git.dirty
     */
    public Boolean isDirty() {
        return isDirty;
    }

    /**
     * Возвращает id последнего коммита
     *
     * @return id последнего коммита
     */
    public String getCommitId() {
        return commitId;
    }

    /**
     * Возвращает дату коммита
     *
     * @return дату коммита
     */
    public Date getCommitDate() {
        return commitDate;
    }

    /**
     * Версия продукта
     *
     * @return Версия продукта
     */
    public String getVersion() {
        return version;
    }

    /**
     * Дата билда приложения
     *
     * @return Дата билда приложения
     */
    public Date getBuildDate() {
        return buildDate;
    }
}
