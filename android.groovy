// Build step (gmavenplus, generate-sources): Maven puts no AAR on a class path and has no aapt step.
// 1. Each resolved AAR is unpacked; its classes.jar takes the artifact's place on the class paths.
// 2. aapt 1 rejects three forms in those res/ folders; the unpacked copies are rewritten.
// 3. Debian's aapt makes R.java for com.payu.flashpay and the resources APK that Robolectric reads;
//    each AAR package gets an R class of its own R.txt entries with the merged ids.
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def aarRoot = new File(target, 'aars')
def genDir = new File(target, 'generated-sources/r')
def aaptDir = new File(target, 'aapt')
[aarRoot, genDir, aaptDir].each { it.mkdirs() }
def ant = new groovy.ant.AntBuilder()
ant.project.buildListeners.each { it.messageOutputLevel = 0 }

def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
handler.extension = 'jar'
handler.language = 'java'

def libraries = []
project.artifacts.findAll { it.type == 'aar' }
        .sort { it.dependencyTrail?.size() ?: 0 }
        .each { artifact ->
    def dir = new File(aarRoot, "${artifact.groupId}_${artifact.artifactId}")
    if (!dir.exists()) {
        ant.unzip(src: artifact.file, dest: dir)
        def res = new File(dir, 'res')
        if (res.exists()) {
            res.eachFileRecurse(groovy.io.FileType.FILES) { file ->
                if (!file.name.endsWith('.xml')) return
                def text = file.getText('UTF-8')
                def fixed = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                if (file.parentFile.name.startsWith('values')) {
                    fixed = fixed.replaceAll(/<attr format="[^"]*" (name="android:[^"]+")/, '<attr $1')
                            .replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
                }
                if (file.parentFile.name.startsWith('layout')) {
                    fixed = fixed.replace('"@id/', '"@+id/')
                }
                if (fixed != text) file.setText(fixed, 'UTF-8')
            }
        }
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {
        classes = new File(dir, 'empty.jar')
        if (!classes.exists()) ant.jar(destfile: classes, whenmanifestonly: 'create')
    }
    artifact.file = classes
    artifact.artifactHandler = handler
    libraries << dir
}

def command = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
               '-M', "${project.basedir}/src/main/AndroidManifest.xml",
               '-I', '/usr/share/android-framework-res/framework-res.apk',
               '-F', new File(aaptDir, 'resources.ap_').path,
               '--output-text-symbols', aaptDir.path,
               '-S', "${project.basedir}/src/main/res"]
libraries.each { dir ->
    def res = new File(dir, 'res')
    if (res.exists() && res.list().length > 0) command += ['-S', res.path]
}
command += ['-m', '-J', genDir.path]
def process = command.execute()
def errors = new StringBuffer()
process.consumeProcessErrorStream(errors)
process.inputStream.text
if (process.waitFor() != 0) throw new IllegalStateException("aapt failed:\n${errors}")

// The merged ids, by "type name"
def merged = [:]
new File(aaptDir, 'R.txt').eachLine { line ->
    def parts = line.split(' ', 4)
    merged["${parts[1]} ${parts[2]}"] = parts
}
libraries.each { dir ->
    def symbols = new File(dir, 'R.txt')
    if (!symbols.exists() || symbols.length() == 0) return
    def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    if (pkg == 'com.payu.flashpay') return
    def byType = new TreeMap<String, List<String>>()
    symbols.eachLine { line ->
        def parts = line.split(' ', 4)
        def known = merged["${parts[1]} ${parts[2]}"]
        if (known == null) return
        byType.computeIfAbsent(parts[1]) { [] } << "        public static ${known[0]} ${known[2]} = ${known[3]};".toString()
    }
    def out = new File(genDir, pkg.replace('.', '/') + '/R.java')
    out.parentFile.mkdirs()
    out.withWriter('UTF-8') { w ->
        w << "package ${pkg};\n\npublic final class R {\n"
        byType.each { type, fields ->
            w << "    public static final class ${type} {\n"
            fields.each { w << it << '\n' }
            w << "    }\n"
        }
        w << "}\n"
    }
}

project.addCompileSourceRoot(genDir.path)
project.addCompileSourceRoot("${project.basedir}/stubs".toString())

// Robolectric's binary resources mode reads these from the test class path
def config = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${project.basedir}/src/main/AndroidManifest.xml\n" +
        "android_resource_apk=${new File(aaptDir, 'resources.ap_').path}\n" +
        "android_custom_package=com.payu.flashpay\n"
