/*
 * Loads the main server YAML configuration and copies zone and main server settings from it into
 * the MisaRiaCommonProgrammingContainer singleton. getMainServerConfigurationMap parses the file
 * into nested maps, which setInformationInMisaRiaCommonProgrammingContainer then takes as input,
 * so callers run them in that order. Peer servers come from MAIN_SERVERS_IN_ZONE when it is
 * present and non-empty; otherwise one loopback entry for this server is built from the SERVERS
 * port definitions. Both methods report errors as MisaRiaConfigurationUtilException.
 */
package com.misaria.impl.util.configuration.main;

import com.misaria.common.communication.common.various.MisaRiaMainServerInZoneConfiguration;
import com.misaria.common.container.MisaRiaCommonProgrammingContainer;
import com.misaria.impl.util.MisaRiaUtil;
import com.misaria.impl.util.configuration.exception.MisaRiaConfigurationUtilException;
import com.misaria.impl.util.constants.MisaRiaConstants;
import com.misaria.impl.util.exception.MisaRiaUtilException;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class MisaRiaMainServerConfigurationUtil {

    /**
     * Reads <working directory>/configuration/<configurationYMLFileName>. With SYSTEM_FILE_SEP "/"
     * and working directory /opt/srv, "main.yml" resolves to /opt/srv/configuration/main.yml.
     * Every failure is rethrown as MisaRiaConfigurationUtilException.
     */
    public static Map<String, Map> getMainServerConfigurationMap(String configurationYMLFileName) throws MisaRiaConfigurationUtilException {
        FileReader fileReader = null;
        try {
            // Built with a leading separator so it can be appended directly to the canonical
            // working directory path.
            final String basePath = MisaRiaConstants.SYSTEM_FILE_SEP + "configuration" + MisaRiaConstants.SYSTEM_FILE_SEP + configurationYMLFileName;
            File file = new File(".");
            // getCanonicalPath resolves "." against the process working directory, so the result
            // depends on where the JVM was started.
            file = new File(file.getCanonicalPath()+basePath);
            Yaml yaml = new Yaml();
            fileReader = new FileReader(file);
            // The unchecked cast assumes the top level of the YAML is a mapping; a different top
            // level fails with ClassCastException, and a null result fails at size below, both
            // wrapped by the catch.
            Map<String, Map> configurationMap = (Map<String, Map>) yaml.load(fileReader);
            if (configurationMap.size() <= 0) {
                // This exception is itself caught by the catch below and rewrapped, so callers see
                // it as the cause.
                throw new MisaRiaConfigurationUtilException("configuration file does not exists or is empty");
            }
            return configurationMap;
        } catch (Exception e) {
            throw new MisaRiaConfigurationUtilException("an unexpected error occurred during reading main server configuration file caused by:", e);
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    // An exception thrown here replaces whatever the try block returned or threw.
                    throw new MisaRiaConfigurationUtilException("an unexpected error occurred during closing main server configuration file caused by:", e);
                }
            }
        }
    }

    /**
     * Needs ZONE and MAIN_SERVER maps, each with a name. Stores the zone name, the main server
     * name and a server list of at least one entry in the MisaRiaCommonProgrammingContainer
     * instance.
     */
    public static void setInformationInMisaRiaCommonProgrammingContainer(Map<String, Map> configurationMap) throws MisaRiaConfigurationUtilException {
        try {
            // Any exception from these lookups, checked or not, reaches the outer catch and is
            // wrapped.
            Map<String, String> zoneMap = (Map<String, String>) MisaRiaUtil.getValueWithValidateFromMap("ZONE", configurationMap);
            Map<String, String> mainServerMap = (Map<String, String>) MisaRiaUtil.getValueWithValidateFromMap("MAIN_SERVER", configurationMap);
            
            String zoneName = (String) MisaRiaUtil.getValueWithValidateFromMap("name", zoneMap);
            String mainServerName = (String) MisaRiaUtil.getValueWithValidateFromMap("name", mainServerMap);
            
            LinkedList<MisaRiaMainServerInZoneConfiguration> otherMainServersInZoneList = null;
            // Optional section, read with a plain get so its absence selects the fallback branch
            // below.
            Map<String, Map> otherMainServersInZoneMap = configurationMap.get("MAIN_SERVERS_IN_ZONE");
            if (otherMainServersInZoneMap != null && otherMainServersInZoneMap.size() != 0) {
                //there are other main servers in zone
                otherMainServersInZoneList = new LinkedList<MisaRiaMainServerInZoneConfiguration>();
                // One configuration per node, keyed by node name, added in the map's iteration
                // order; two nodes A and B give a two-entry array.
                for (Map.Entry<String, Map> entryOtherMainServersInZoneMap : otherMainServersInZoneMap.entrySet()) {
                    String mainServerNodeName = entryOtherMainServersInZoneMap.getKey();
                    Map<String, String> mainServerNodeMap = entryOtherMainServersInZoneMap.getValue();
                    try {
                        String ip = (String) MisaRiaUtil.getValueWithValidateFromMap("ip", mainServerNodeMap);
                        // The Integer casts and unboxing need numeric YAML values; a quoted port
                        // throws ClassCastException, which bypasses the inner catch and is wrapped
                        // by the outer one.
                        int jlrmcPort = (Integer) MisaRiaUtil.getValueWithValidateFromMap("jlrmcPort", mainServerNodeMap);
                        int queuePort = (Integer) MisaRiaUtil.getValueWithValidateFromMap("queuePort", mainServerNodeMap);
                        int transmissionPort = (Integer) MisaRiaUtil.getValueWithValidateFromMap("transmissionPort", mainServerNodeMap);
                        int informationPort = (Integer) MisaRiaUtil.getValueWithValidateFromMap("informationPort", mainServerNodeMap);
                        otherMainServersInZoneList.addLast(new MisaRiaMainServerInZoneConfiguration(mainServerNodeName, ip, jlrmcPort, queuePort, transmissionPort, informationPort));
                    } catch (MisaRiaUtilException e) {
                        // The outer catch wraps this exception again, so the lookup failure ends
                        // up two causes deep.
                        throw new MisaRiaConfigurationUtilException("can not find configuration server details caused by:", e);
                    }
                }
            } else {
                //there are not any other main servers in zone, so get ports number from SERVERS map                
                Map<String,Map> serversDefinitionMap = configurationMap.get("SERVERS");
                if(serversDefinitionMap==null){
                    throw new MisaRiaConfigurationUtilException("can not find any servers definition");
                }
                // Initial zeros are overwritten by the try block or never used, because any
                // failure there throws.
                int jlrmcPort = 0;
                int queuePort = 0;
                int transmisionPort = 0;
                int informationPort = 0;
                try {
                    // Each of JLRMC, QUEUE, TRANSMISSION and INFORMATION must supply a port; a
                    // missing section passes null to the lookup.
                    Map<String,String> rmiServerDefinitionMap = serversDefinitionMap.get("JLRMC");
                    jlrmcPort = (Integer)MisaRiaUtil.getValueWithValidateFromMap("port", rmiServerDefinitionMap);
                    Map<String,String> queueServerDefinitionMap = serversDefinitionMap.get("QUEUE");
                    queuePort = (Integer)MisaRiaUtil.getValueWithValidateFromMap("port", queueServerDefinitionMap);
                    Map<String,String> transmissionServerDefinitionMap = serversDefinitionMap.get("TRANSMISSION");
                    transmisionPort = (Integer)MisaRiaUtil.getValueWithValidateFromMap("port", transmissionServerDefinitionMap);
                    Map<String,String> checkServerDefinitionMap = serversDefinitionMap.get("INFORMATION");
                    informationPort = (Integer)MisaRiaUtil.getValueWithValidateFromMap("port", checkServerDefinitionMap);
                }catch(MisaRiaUtilException e){
                    throw new MisaRiaConfigurationUtilException("an error occurred during getting ports number from server configuration caused by:", e);
                }
                otherMainServersInZoneList = new LinkedList<MisaRiaMainServerInZoneConfiguration>();
                // The fallback list always holds exactly one entry: this server on the loopback
                // address with the ports read above.
                otherMainServersInZoneList.addLast(new MisaRiaMainServerInZoneConfiguration(mainServerName, "127.0.0.1", jlrmcPort, queuePort, transmisionPort, informationPort));
            }

            // The zero-length array only supplies the element type; toArray allocates one of the
            // list's size.
            MisaRiaMainServerInZoneConfiguration[] misaRiaMainServerInZoneConfigurations = otherMainServersInZoneList.toArray(new MisaRiaMainServerInZoneConfiguration[0]);
            // The container is written only after all parsing succeeded, so a failed call leaves
            // its previous values in place.
            MisaRiaCommonProgrammingContainer misaRiaCommonProgrammingContainer = MisaRiaCommonProgrammingContainer.getInstance();
            misaRiaCommonProgrammingContainer.setZoneName(zoneName);
            misaRiaCommonProgrammingContainer.setMainServerName(mainServerName);
            misaRiaCommonProgrammingContainer.setMisaRiaMainServersInZone(misaRiaMainServerInZoneConfigurations);
        }catch(Exception e){
            throw new MisaRiaConfigurationUtilException("an unexpected error occurred during setting information in MisaRiaCommonProgrammingContainer caused by:",e);
        }
    }
}
