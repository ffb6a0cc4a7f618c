/*
 * Gives names to the numeric object ids of a repository's entity definitions and their attributes,
 * with one static nested class per entity holding its enOid and at-prefixed attribute ids. Nothing
 * here runs: there are no methods, no instance is needed, and the only state is compile-time
 * constants, read as ITSMRepEnum.SomeDefEnum.atX. These are static final primitives set from
 * literals, so the Java compiler copies each value into every class that uses it, and changing a
 * number here has no effect on compiled callers until they are rebuilt. The same attribute name
 * carries different values in different classes, so an id is fixed only by its field name together
 * with its enclosing class.
 */
package com.hp.itsm.common.rep;

/**
 * Object ids of the repository's entity definitions (enOid) and their attributes (at...).
 */
public final class ITSMRepEnum {

    /**
     * This is the one int constant; the nested classes hold long ids. In a comparison with a long,
     * the int widens, so 10 == 10L is true. Boxed values differ by type, though:
     * Integer.valueOf(10).equals(Long.valueOf(10L)) is false. A Map keyed by Long therefore finds
     * nothing when this field is autoboxed as Integer, unless it is cast to long first.
     */
    public static final int btObjectModel = 10;


    /**
     * Fields are declared in alphabetical order of name, not by value. atStreet is 71476 and
     * atCity 71477, yet atCity is listed first. atAddressType, listed first of all, is 71629,
     * which is higher than every other attribute here except atStreet2. Adjacent lines therefore
     * do not mean adjacent ids.
     */
    public static final class AddressDefEnum {
        public static final long enOid = 71471L;
        public static final long atAddressType = 71629L;
        public static final long atCity = 71477L;
        public static final long atCountryRegion = 71484L;
        public static final long atOrganization = 71490L;
        public static final long atPerson = 71488L;
        public static final long atStateProvince = 71478L;
        public static final long atStreet = 71476L;
        /**
         * atStreet2 is 171188, which is 99712 above atStreet (71476). A second street line cannot
         * be reached by adding a small offset to atStreet; refer to it by name. Like every id in
         * this class, it still fits an int.
         */
        public static final long atStreet2 = 171188L;
        public static final long atZipPostalCode = 71481L;
    }

    /**
     * The entity id and both attribute ids exceed Integer.MAX_VALUE (2147483647), so they must
     * stay long wherever they are stored. Narrowing with (int) keeps only the low 32 bits and
     * gives an unrelated number. Within this class atServiceTo (ending 192) is numerically below
     * atServiceFrom (ending 206), so value order does not follow the from/to names.
     */
    public static final class ServiceRelationDefEnum {
        public static final long enOid = 281484155814189L;
        public static final long atServiceFrom = 281484155814206L;
        public static final long atServiceTo = 281484155814192L;
    }

    /**
     * Uses the same attribute names as ServiceRelationDefEnum with different numbers:
     * atServiceFrom here is 281484155814215, not 281484155814206. Code that picks an attribute by
     * its simple name must also pick the enclosing class, or it reads the wrong relation. Here,
     * unlike in ServiceRelationDefEnum, atServiceFrom is the smaller of the pair.
     */
    public static final class UnderpinningServiceRelationDefEnum {
        public static final long enOid = 281484155814212L;
        public static final long atServiceFrom = 281484155814215L;
        public static final long atServiceTo = 281484155814222L;
    }

    /**
     * The entity id 660930567 fits an int, but the four attribute ids are above 281 trillion and
     * do not, so widths differ inside one class. A store keyed by int could hold enOid but not the
     * at ids; keep the whole set as long.
     */
    public static final class SupportedEventDefEnum {
        public static final long enOid = 660930567L;
        public static final long atDeadlineService = 281478295060801L;
        public static final long atSLA = 281478535249929L;
        public static final long atService = 281478535249927L;
        public static final long atServiceLevel = 281478541738104L;
    }

    /**
     * The two attributes are named for a configuration item and an organization. On the
     * configuration-item side, ConfigurationItemDefEnum.atCiOrgs is 281480604025021, a number
     * distinct from all three here. The two directions use separate ids and cannot be swapped.
     */
    public static final class CIOrgDefEnum {
        public static final long enOid = 281480602648577L;
        public static final long atToConfigurationItem = 281480602648580L;
        public static final long atToOrganization = 281480602648585L;
    }

    /**
     * The CICode46 to CICode55 entity ids rise by 4 per step from 633318799769680.
     * ConfigurationItemDefEnum.atCICode46..55 rise by 4 from 633318799769720, so each attribute is
     * 40 above its entity id. Worked example for CICode50: the entity is 633318799769696 and the
     * attribute is 633318799769736. The pattern holds only as written for these ten and nothing
     * enforces it, so name each constant rather than compute it.
     */
    public static final class CICode46DefEnum {
        public static final long enOid = 633318799769680L;
    }

    public static final class CICode47DefEnum {
        public static final long enOid = 633318799769684L;
    }

    public static final class CICode48DefEnum {
        public static final long enOid = 633318799769688L;
    }

    public static final class CICode49DefEnum {
        public static final long enOid = 633318799769692L;
    }

    public static final class CICode50DefEnum {
        public static final long enOid = 633318799769696L;
    }

    public static final class CICode51DefEnum {
        public static final long enOid = 633318799769700L;
    }

    public static final class CICode52DefEnum {
        public static final long enOid = 633318799769704L;
    }

    public static final class CICode53DefEnum {
        public static final long enOid = 633318799769708L;
    }

    public static final class CICode54DefEnum {
        public static final long enOid = 633318799769712L;
    }

    /**
     * This is the last of the step-4 run. A code type's entity id is not the attribute id that
     * refers to it. Passing CICode55DefEnum.enOid (633318799769716) where
     * ConfigurationItemDefEnum.atCICode55 (633318799769756) is expected names a different object.
     */
    public static final class CICode55DefEnum {
        public static final long enOid = 633318799769716L;
    }

    /**
     * atIncidents is 1647575045 and ProblemCategoryDefEnum.atProblems is 1647575041, four apart;
     * both fit an int. The category side and the item side have their own ids:
     * IncidentDefEnum.atCategory is 743309347. The two ends of the category link are not
     * interchangeable.
     */
    public static final class IncidentCategoryDefEnum {
        public static final long enOid = 743309325L;
        public static final long atIncidents = 1647575045L;;
    }

    /**
     * The reverse end here is ProblemDefEnum.atCategory, 717488188. This enOid is 717488183, only
     * 5 lower, so a slip between enOid and that attribute still yields a number that looks valid.
     */
    public static final class ProblemCategoryDefEnum {
        public static final long enOid = 717488183L;
        public static final long atProblems = 1647575041L;;
    }

    /**
     * These shared scheduling, cost and approval attributes mix small ids such as 70367 with ids
     * above 281 trillion. The same names recur in other classes with other values. For example,
     * atPriority here is 281478616973395, while MailPriorityMappingDefEnum.atPriority is 80129, so
     * qualify each name by its class.
     */
    public static final class WorkflowDefEnum {
        public static final long enOid = 555679794L;;
        /**
         * The Alternative cost ids lie far from their plain counterparts. atActualCost is 78541
         * but atActualCostAlternative is 281484045255394; atPlannedCost is 78538 against
         * atPlannedCostAlternative 281484045255391. Both pairs happen to be 3 apart, but nothing
         * here ties one pair to the other.
         */
        public static final long atActualCost = 78541L;
        public static final long atActualCostAlternative = 281484045255394L;
        public static final long atActualDuration = 556335110L;
        public static final long atActualFinish = 556335112L;
        /**
         * atActualOpenDuration, 2890006538, is above Integer.MAX_VALUE. Casting it to int gives
         * 2890006538 − 4294967296 = −1404960758, a negative number unlike any id here. This value
         * and atRemainUntilDeadline, atEstimatedFinish and atRegistrationDate must be handled as
         * long.
         */
        public static final long atActualOpenDuration = 2890006538L;
        public static final long atActualStart = 556335108L;
        public static final long atApproval = 281478248988673L;
        public static final long atApprovalInitiator = 281478256590859L;
        public static final long atAssignment = 665649208L;;
        public static final long atCategoryServiceToday = 281484225872153L;
        public static final long atDeadline = 556335111L;
        public static final long atDescription = 556335107L;
        /**
         * atEarlyStart through atRemainDuration form a contiguous run: early start 70367, early
         * finish 70368, late start 70369, late finish 70370, plan start 70371, plan finish 70372
         * and remaining duration 70373. atPlanDuration sits at 689504406, outside this run, so a
         * loop over 70367..70373 covers exactly these seven fields.
         */
        public static final long atEarlyFinish = 70368L;
        public static final long atEarlyStart = 70367L;
        public static final long atEstimatedFinish = 2890006542L;
        /**
         * atID here is 749535233. The same name is 281478426329192 in ServiceDefEnum,
         * 281478432555124 in AgreementDefEnum and 281480675000324 in ConfigurationItemDefEnum.
         */
        public static final long atID = 749535233L;;
        public static final long atImpact = 281478611337217L;
        public static final long atInformation = 738983997L;;
        public static final long atLateFinish = 70370L;
        public static final long atLateStart = 70369L;
        public static final long atMaximumDuration = 412881L;
        public static final long atPlanDuration = 689504406L;
        public static final long atPlanFinish = 70372L;
        public static final long atPlanStart = 70371L;
        public static final long atPlannedCost = 78538L;
        public static final long atPlannedCostAlternative = 281484045255391L;
        public static final long atPriority = 281478616973395L;
        public static final long atRegistrationDate = 2890006546L;
        public static final long atRemainDuration = 70373L;
        public static final long atRemainUntilDeadline = 2890006534L;
        public static final long atRequestor = 281478292766727L;
        public static final long atStatusServiceToday = 281483984437250L;
    }

    /**
     * This class declares only an entity id. FullNameDefEnum.atTitle is 71207, a different number,
     * so the title attribute and the title entity are distinct ids.
     */
    public static final class TitleDefEnum {
        public static final long enOid = 160759L;
    }

    public static final class BrandDefEnum {
        public static final long enOid = 801767487L;
    }

    /**
     * atIcon here is 79057, whereas ServiceLevelDefEnum.atIcon is 281478556286977. atCodeLocale
     * (281478478233691) is the only id in this class beyond int range.
     */
    public static final class CodeDefEnum {
        public static final long enOid = 555155461L;
        public static final long atCodeDisabled = 77346L;
        public static final long atIcon = 79057L;
        public static final long atCodeLocale = 281478478233691L;
    }

    /**
     * SeverityDefEnum.enOid is 281478593839115 and IncidentDefEnum.atSeverity is 281478593839119,
     * four above it. A slip between the two still looks like a valid id.
     */
    public static final class SeverityDefEnum {
        public static final long enOid = 281478593839115L;;
    }

    public static final class PriorityDefEnum {
        public static final long enOid = 887947265L;;
    }

    /**
     * The classification entity ids cluster together: ClassificationDefEnum 1103560705,
     * ClassProblemDefEnum 1103560717, IncidentClassificationDefEnum 1103560725 and
     * ClassificationSerDefEnum 1103560728. The attributes named for them are separate numbers,
     * such as ProblemDefEnum.atClassification 1104216066 and IncidentDefEnum.atClassification
     * 1104216098.
     */
    public static final class ClassificationDefEnum {
        public static final long enOid = 1103560705L;;
    }

    public static final class IncidentClassificationDefEnum {
        public static final long enOid = 1103560725L;;
    }

    public static final class ClassProblemDefEnum {
        public static final long enOid = 1103560717L;;
    }

    public static final class ServiceTypeDefEnum {
        public static final long enOid = 281484135235654L;;
    }

    /**
     * atChecklist here is 281483915559202, two above ServiceDefEnum.atChecklist (281483915559200).
     * The names are identical, so only the enclosing class selects the right one.
     */
    public static final class ClassificationSerDefEnum {
        public static final long enOid = 1103560728L;;
        public static final long atChecklist = 281483915559202L;;
    }

    /**
     * The other closure-code entity ids lie in 75220..75240: ClosureCodeDefEnum 75220,
     * WorkorderClosureCodeDefEnum 75229, ProblemClosureCodeDefEnum 75232,
     * IncidentClosureCodeDefEnum 75236 and ScClosureCodeDefEnum 75240. This one is 166000, six
     * below ChangeDefEnum.atClosureCode (166006).
     */
    public static final class ChangeClosureCodeDefEnum {
        public static final long enOid = 166000L;;
    }

    /**
     * ClassificationChaDefEnum is 165879 and ChangeDefEnum.atClassification is 165888, nine above,
     * so the entity and the attribute are neighbouring numbers.
     */
    public static final class ClassificationChaDefEnum {
        public static final long enOid = 165879L;;
    }

    /**
     * TelephoneTypeDefEnum is 76759, while TelephoneDefEnum.atTelephoneType is 76774.
     */
    public static final class TelephoneTypeDefEnum {
        public static final long enOid = 76759L;;
    }

    public static final class ContractStatusDefEnum {
        public static final long enOid = 801767496L;;
    }

    /**
     * Every attribute here fits an int except atPrimary (281479262306328). That id is unrelated to
     * the owners' primary-number attributes: PersonDefEnum.atPrimaryTelephoneNumber is
     * 281479255949331 and OrganizationDefEnum.atPrimaryTelephoneNumber is 281479303987206. The
     * owners' atTelephone ids, 76810 and 76812, also differ from atPerson (76769) and
     * atOrganization (76771) here.
     */
    public static final class TelephoneDefEnum {
        public static final long enOid = 76764L;
        public static final long atNumber = 76773L;
        public static final long atOrganization = 76771L;
        public static final long atPerson = 76769L;
        public static final long atPrimary = 281479262306328L;
        public static final long atTelephoneType = 76774L;
    }

    /**
     * atServicecalls here is 1641807873. The same name is 83390 in PersonDefEnum, 77127 in
     * OrganizationDefEnum, 281481641198082 in ServiceDefEnum, 281481641198084 in
     * ServiceLevelDefEnum, 281481641198086 in ServiceLevelAgreementDefEnum and 1065091073 in
     * ConfigurationItemDefEnum. A table keyed by field name alone would collapse these into one
     * entry.
     */
    public static final class ServiceCallCategoryDefEnum {
        public static final long enOid = 673513478L;
        public static final long atServicecalls = 1641807873L;;
    }

    /**
     * ChangeCategoryDefEnum is 673513486, eight above ServiceCallCategoryDefEnum (673513478).
     * ChangeDefEnum.atCategory is 724041784, unrelated to either.
     */
    public static final class ChangeCategoryDefEnum {
        public static final long enOid = 673513486L;;
    }

    public static final class ClosureCodeDefEnum {
        public static final long enOid = 75220L;;
    }

    /**
     * AddressTypeDefEnum is 71624, five below AddressDefEnum.atAddressType (71629).
     */
    public static final class AddressTypeDefEnum {
        public static final long enOid = 71624L;;
    }

    /**
     * atImportance (80131) is unrelated to EmailSCDefEnum.atImportance (633318790267036).
     * atPriority (80129) is one of several atPriority ids: PriorityDurationSettingDefEnum 427142,
     * ImpactPrioritySettingDefEnum 281478448218137 and WorkflowDefEnum 281478616973395.
     */
    public static final class MailPriorityMappingDefEnum {
        public static final long enOid = 80123L;;
        public static final long atImportance = 80131L;
        public static final long atPriority = 80129L;
    }

    /**
     * atMaximumDuration here is 427148, while WorkflowDefEnum.atMaximumDuration is 412881. This
     * entity id, 427138, lies near ScPriorityDurationSettingDefEnum (427236) and
     * IncPriorityDurationSettingDefEnum (427239), but those are separate entity ids, not
     * attributes of this one.
     */
    public static final class PriorityDurationSettingDefEnum {
        public static final long enOid = 427138L;;
        public static final long atMaximumDuration = 427148L;
        public static final long atPriority = 427142L;
    }

    /**
     * All four ids are beyond int range and lie within 33 of one another, endings 134 to 167.
     * ServiceLevelDefEnum.atImpactPrioritySetting (281478448218184) is 17 above atServiceLevel
     * here, yet belongs to the other class.
     */
    public static final class ImpactPrioritySettingDefEnum {
        public static final long enOid = 281478448218134L;;
        public static final long atImpact = 281478448218139L;
        public static final long atPriority = 281478448218137L;
        public static final long atServiceLevel = 281478448218167L;
    }

    /**
     * atServicecall (936837133), atProblem (936837135) and atIncident (936837137) step by 2.
     * atChange is 166265, far outside that run, so stepping by 2 from 936837133 would miss the
     * change link. The item-side ids are ChangeDefEnum.atServiceEventRelations 166009,
     * IncidentDefEnum 929955870, ProblemDefEnum 929955900 and ServicecallDefEnum 923336732.
     */
    public static final class ServiceEventRelationEntryDefEnum {
        public static final long enOid = 923336728L;
        public static final long atChange = 166265L;
        public static final long atFromEntity = 78191L;
        public static final long atIncident = 936837137L;;
        public static final long atProblem = 936837135L;;
        public static final long atRelationType = 923336769L;;
        /**
         * atReverseRelationType here is 78187, but RelationTypeDefEnum.atReverseRelationType is
         * 154013; the same name holds two ids.
         */
        public static final long atReverseRelationType = 78187L;
        public static final long atServicecall = 936837133L;;
    }

    /**
     * RelationTypeDefEnum.enOid is 923336711, while ServiceEventRelationTypeDefEnum.enOid is
     * 77401. The relation entry's atRelationType (923336769) lies near the former.
     */
    public static final class RelationTypeDefEnum {
        public static final long enOid = 923336711L;;
        public static final long atReverseRelationType = 154013L;
    }

    /**
     * atDescription has different ids in different classes: 281478983975467 here, WorkflowDefEnum
     * 556335107, ContractDefEnum 948305929, ServiceDefEnum 281478801653761, AgreementDefEnum
     * 281478432555122, ServiceLevelDefEnum 281478448218161, ApprovalDefEnum 281484174426866 and
     * QuestionDefEnum 281483914117859.
     */
    public static final class MetricDefEnum {
        public static final long enOid = 281478983975463L;;
        public static final long atDescription = 281478983975467L;
    }

    public static final class ServiceEventRelationTypeDefEnum {
        public static final long enOid = 77401L;;
    }

    /**
     * The name-part attributes lie in a narrow range: atTitle 71207, atFirstName 71210,
     * atMiddleName 71212, atLastName 71215 and atSuffix 71218. PersonDefEnum.atFullName is 71227,
     * nine above atSuffix. TitleDefEnum (160759) and SuffixDefEnum (161273) use unrelated ids.
     */
    public static final class FullNameDefEnum {
        public static final long enOid = 71201L;
        public static final long atFirstName = 71210L;
        public static final long atLastName = 71215L;
        public static final long atMiddleName = 71212L;
        public static final long atSuffix = 71218L;
        public static final long atTitle = 71207L;
    }

    /**
     * atProject has four values across classes: 281478602227732 here, ProjectCategoryDefEnum
     * 281478623854609, AnalyzedDataProjectDefEnum 281482755375152 and ChangeDefEnum
     * 281478669139976. ProjectDefEnum.atHistoryLines is 281478602227754.
     */
    public static final class HistoryLineProjectDefEnum {
        public static final long enOid = 281478602227727L;;
        public static final long atProject = 281478602227732L;
    }

    public static final class ProjectCategoryDefEnum {
        public static final long enOid = 281478602227740L;;
        public static final long atProject = 281478623854609L;
    }

    /**
     * The history-line atSpentTime ids lie close together but not in name order: incident
     * 281479023296977, problem …980, servicecall …981, workorder …982 and change …983. A loop from
     * …977 to …983 would also include …978 and …979, which none of these five uses.
     */
    public static final class HistoryLineServicecallDefEnum {
        public static final long enOid = 3037593606L;;
        public static final long atServicecall = 3049324548L;
        public static final long atSpentTime = 281479023296981L;
    }

    public static final class HistoryLineProblemDefEnum {
        public static final long enOid = 3019112459L;;
        public static final long atProblem = 3051356164L;
        public static final long atSpentTime = 281479023296980L;
    }

    /**
     * ReportTypeDefEnum.enOid is 281482598023170. AnalyzedDataDefEnum.atReportType is
     * 281482637017109, a different range.
     */
    public static final class ReportTypeDefEnum {
        public static final long enOid = 281482598023170L;;
    }

    /**
     * MetricTypeDefEnum is 281478980108750, while ServiceDeskMetricDefEnum.atMetricType is
     * 281478983975473.
     */
    public static final class MetricTypeDefEnum {
        public static final long enOid = 281478980108750L;
    }

    /**
     * Person attributes are declared in two alphabetical runs: the first ends at atTimeZone, and
     * the second starts again at atAddresses and runs to atUserOfCI. Numbered fields come in two
     * generations in separate ranges. Names sort as strings, so atPerBoolean10 is declared right
     * after atPerBoolean1.
     */
    public static final class PersonDefEnum {
        public static final long enOid = 555155484L;;
        public static final long atAccount = 642973697L;;
        /**
         * atAllowEmail (3599630340) and atAllowInAssignment (3599630341) exceed Integer.MAX_VALUE.
         * atAllowEmail4Group (633318802915858) and atAllowInAssignment4Group (633318802915865) lie
         * in another range, seven apart.
         */
        public static final long atAllowEmail = 3599630340L;;
        public static final long atAllowEmail4Group = 633318802915858L;;
        public static final long atAllowInAssignment = 3599630341L;;
        public static final long atAllowInAssignment4Group = 633318802915865L;;
        public static final long atBirthdate = 70252L;
        public static final long atCategory = 680722469L;;
        public static final long atEmail = 757989457L;;
        /**
         * atEmailLowerCase, 3170369542, exceeds int range, whereas atEmail (757989457) fits. Cast
         * to int, the former would become 3170369542 − 4294967296 = −1124597754.
         */
        public static final long atEmailLowerCase = 3170369542L;;
        public static final long atFullName = 71227L;
        public static final long atGender = 70253L;
        public static final long atIdentificationNumber = 281481087614977L;
        public static final long atInitials = 735969303L;;
        public static final long atJobtitle = 71307L;;
        public static final long atLocation = 79314L;
        public static final long atName = 735969299L;;
        /**
         * atPerBoolean1 to atPerBoolean10 rise by 4 from 281478373507147 to 281478373507183, so
         * atPerBoolean10 ends in 147 + 9 × 4 = 183, as written. Other entities repeat this step-4
         * layout in their own ranges; OrganizationDefEnum.atOrgBoolean1, for example, is
         * 281478373441611. The pattern gives no way to move from one entity to another.
         */
        public static final long atPerBoolean1 = 281478373507147L;
        public static final long atPerBoolean10 = 281478373507183L;
        public static final long atPerBoolean2 = 281478373507151L;
        public static final long atPerBoolean3 = 281478373507155L;
        public static final long atPerBoolean4 = 281478373507159L;
        public static final long atPerBoolean5 = 281478373507163L;
        public static final long atPerBoolean6 = 281478373507167L;
        public static final long atPerBoolean7 = 281478373507171L;
        public static final long atPerBoolean8 = 281478373507175L;
        public static final long atPerBoolean9 = 281478373507179L;
        /**
         * The calculated fields step by 3 in the order datetime, number, duration, which is not
         * the declared order: Datetime1 …161, Datetime2 …164, Number1 …167, Number2 …170,
         * Duration1 …173, Duration2 …176. OrganizationDefEnum breaks this layout, so derive
         * nothing from it.
         */
        public static final long atPerCalculatedDatetime1 = 281484070159161L;
        public static final long atPerCalculatedDatetime2 = 281484070159164L;
        public static final long atPerCalculatedDuration1 = 281484070159173L;
        public static final long atPerCalculatedDuration2 = 281484070159176L;
        public static final long atPerCalculatedNumber1 = 281484070159167L;
        public static final long atPerCalculatedNumber2 = 281484070159170L;
        public static final long atPerDuration1 = 281478431178842L;
        public static final long atPerDuration2 = 281478431178846L;
        /**
         * atPerShorttext1..5 are 4067360784..4067360788, above int range; (int) 4067360784L would
         * be −227606512. OrganizationDefEnum.atOrgShorttext5 is 4067360783, one below
         * atPerShorttext1, so an off-by-one error reaches another entity's field.
         */
        public static final long atPerShorttext1 = 4067360784L;;
        public static final long atPerShorttext10 = 281484032738214L;
        public static final long atPerShorttext2 = 4067360785L;;
        public static final long atPerShorttext3 = 4067360786L;;
        public static final long atPerShorttext4 = 4067360787L;;
        public static final long atPerShorttext5 = 4067360788L;;
        public static final long atPerShorttext6 = 281484032738210L;
        public static final long atPerShorttext7 = 281484032738211L;
        public static final long atPerShorttext8 = 281484032738212L;
        public static final long atPerShorttext9 = 281484032738213L;
        public static final long atPersonCI1 = 281479125336158L;
        /**
         * atPersonCode1..5 step by 2 from 1082392689 to 1082392697, and atPersonCode6..10 step by
         * 2 from 281484034900849 to 281484034900857. The code types are separate entities,
         * PersonCode1DefEnum at 1080164362 and PersonCode6DefEnum at 281484034900710, so neither
         * number can stand in for the other.
         */
        public static final long atPersonCode1 = 1082392689L;;
        public static final long atPersonCode10 = 281484034900857L;
        public static final long atPersonCode2 = 1082392691L;;
        public static final long atPersonCode3 = 1082392693L;;
        public static final long atPersonCode4 = 1082392695L;;
        public static final long atPersonCode5 = 1082392697L;;
        public static final long atPersonCode6 = 281484034900849L;
        public static final long atPersonCode7 = 281484034900851L;
        public static final long atPersonCode8 = 281484034900853L;
        public static final long atPersonCode9 = 281484034900855L;
        /**
         * atPersonDate1..5 run 1082392699..1082392703 and atPersonNumber1..5 run
         * 1082392707..1082392711, both just after atPersonCode5 (1082392697). The kind of a field
         * cannot be read from how close its id is to another.
         */
        public static final long atPersonDate1 = 1082392699L;;
        public static final long atPersonDate10 = 281484032738219L;
        public static final long atPersonDate2 = 1082392700L;;
        public static final long atPersonDate3 = 1082392701L;;
        public static final long atPersonDate4 = 1082392702L;;
        public static final long atPersonDate5 = 1082392703L;;
        public static final long atPersonDate6 = 281484032738215L;
        public static final long atPersonDate7 = 281484032738216L;
        public static final long atPersonDate8 = 281484032738217L;
        public static final long atPersonDate9 = 281484032738218L;
        public static final long atPersonNotSelectable = 385023L;
        public static final long atPersonNumber1 = 1082392707L;;
        public static final long atPersonNumber10 = 281484032738189L;
        public static final long atPersonNumber2 = 1082392708L;;
        public static final long atPersonNumber3 = 1082392709L;;
        public static final long atPersonNumber4 = 1082392710L;;
        public static final long atPersonNumber5 = 1082392711L;;
        /**
         * The second-generation Person fields form one contiguous block across kinds:
         * atPersonNumber6..10 at 281484032738185..189, atPersonText6..25 at …190..209,
         * atPerShorttext6..10 at …210..214 and atPersonDate6..10 at …215..219. These are 35
         * consecutive ids, so the kind must come from the name. For example, …209 is
         * atPersonText25 and …210 is atPerShorttext6.
         */
        public static final long atPersonNumber6 = 281484032738185L;
        public static final long atPersonNumber7 = 281484032738186L;
        public static final long atPersonNumber8 = 281484032738187L;
        public static final long atPersonNumber9 = 281484032738188L;
        public static final long atPersonOrg1 = 281479125336160L;
        public static final long atPersonOrganization = 787873913L;;
        /**
         * atPersonText1..5 run 1082392712..1082392716, straight after atPersonNumber5 (…711).
         * atPersonText64kB, which sorts among them by name, is 3074097162 and exceeds int range.
         */
        public static final long atPersonText1 = 1082392712L;;
        public static final long atPersonText10 = 281484032738194L;
        public static final long atPersonText11 = 281484032738195L;
        public static final long atPersonText12 = 281484032738196L;
        public static final long atPersonText13 = 281484032738197L;
        public static final long atPersonText14 = 281484032738198L;
        public static final long atPersonText15 = 281484032738199L;
        public static final long atPersonText16 = 281484032738200L;
        public static final long atPersonText17 = 281484032738201L;
        public static final long atPersonText18 = 281484032738202L;
        public static final long atPersonText19 = 281484032738203L;
        public static final long atPersonText2 = 1082392713L;;
        public static final long atPersonText20 = 281484032738204L;
        public static final long atPersonText21 = 281484032738205L;
        public static final long atPersonText22 = 281484032738206L;
        public static final long atPersonText23 = 281484032738207L;
        public static final long atPersonText24 = 281484032738208L;
        public static final long atPersonText25 = 281484032738209L;
        public static final long atPersonText3 = 1082392714L;;
        public static final long atPersonText4 = 1082392715L;;
        public static final long atPersonText5 = 1082392716L;;
        public static final long atPersonText6 = 281484032738190L;
        /**
         * The 64kB text ids of several classes form their own run: ChangeDefEnum 3074097157,
         * ConfigurationItemDefEnum.atCIText64k 3074097158, IncidentDefEnum 3074097159,
         * MaintenanceContractDefEnum 3074097160, OrganizationDefEnum 3074097161, this one
         * 3074097162, ServicecallDefEnum 3074097163 and WorkorderDefEnum 3074097164.
         * ProblemDefEnum.atProblemText64kB (3073310725) lies outside it.
         */
        public static final long atPersonText64kB = 3074097162L;;
        public static final long atPersonText7 = 281484032738191L;
        public static final long atPersonText8 = 281484032738192L;
        public static final long atPersonText9 = 281484032738193L;
        public static final long atPersonWorkgroup1 = 281479125336162L;
        public static final long atPrimaryTelephoneNumber = 281479255949331L;
        public static final long atRemark = 735969310L;;
        public static final long atSearchcode = 757989495L;;
        public static final long atSendMeMailIfINeedToApprove = 281484590120962L;
        public static final long atStatus = 673775631L;
        /**
         * atTimeZone differs per holder: Person 281480856141836, Organization 281480860008570,
         * ConfigurationItem 281480864202801 and Workgroup 281479046103148.
         * ServiceLevelAgreementDefEnum has atTimeZoneForDeadlineCalculation (281480902279174)
         * instead.
         */
        public static final long atTimeZone = 281480856141836L;
        /**
         * atAddresses is 71539 here and 71543 in OrganizationDefEnum, four apart.
         * AddressDefEnum.atPerson, on the other side, is 71488.
         */
        public static final long atAddresses = 71539L;;
        public static final long atAdministratorOfCI = 281481641198072L;;
        public static final long atHistoryLines = 757989436L;;
        public static final long atManagerOfChange = 281485024296962L;;
        /**
         * These ids share one narrow range with fields of other classes. atUserOfCI …055,
         * atManagerOfOrganization …057, atOwnerOfCI …067, atAdministratorOfCI …072 and
         * atManagerOfProject …077 (all 281481641198…) are followed by
         * ServiceDefEnum.atServicecalls …082 and OrganizationDefEnum.atOwnerOfCI …088. Being near
         * a Person id does not show that an id belongs to PersonDefEnum.
         */
        public static final long atManagerOfOrganization = 281481641198057L;;
        public static final long atManagerOfProject = 281481641198077L;;
        /**
         * atMembers (797442116) sits beside the Location ids, where
         * LocationDefEnum.atChildLocations is 797442109. It is not near MemberDefEnum (624492548)
         * or WorkgroupDefEnum.atMember (689635329), so number ranges do not group by subject.
         */
        public static final long atMembers = 797442116L;;
        public static final long atOwnerOfCI = 281481641198067L;;
        public static final long atServicecalls = 83390L;;
        public static final long atTelephone = 76810L;;
        public static final long atUserOfCI = 281481641198055L;;
    }

    /**
     * atPrjBoolean1..5 step by 5 from 281479977042517 to …537. atPrjBoolean6..15 step by 4 from
     * 281478373638219 to …255, in a range below the first five. Unlike PersonDefEnum, every custom
     * field here is beyond int range.
     */
    public static final class ProjectDefEnum {
        public static final long enOid = 281478598230022L;;
        public static final long atCategory = 281478602227752L;;
        public static final long atOrganizationManager = 281478602227736L;;
        /**
         * atPrj4k1..5 step by 7, from 281479977894117 to …145. The next 4k run,
         * ServiceDefEnum.atSrv4k1, starts 12 later at …157, and
         * ServiceLevelAgreementDefEnum.atSla4k1 follows at …197. This pattern is a property of
         * these literals only.
         */
        public static final long atPrj4k1 = 281479977894117L;;
        public static final long atPrj4k2 = 281479977894124L;;
        public static final long atPrj4k3 = 281479977894131L;;
        public static final long atPrj4k4 = 281479977894138L;;
        public static final long atPrj4k5 = 281479977894145L;;
        public static final long atPrjBoolean1 = 281479977042517L;;
        public static final long atPrjBoolean10 = 281478373638235L;;
        public static final long atPrjBoolean11 = 281478373638239L;;
        public static final long atPrjBoolean12 = 281478373638243L;;
        public static final long atPrjBoolean13 = 281478373638247L;;
        public static final long atPrjBoolean14 = 281478373638251L;;
        public static final long atPrjBoolean15 = 281478373638255L;;
        public static final long atPrjBoolean2 = 281479977042522L;;
        public static final long atPrjBoolean3 = 281479977042527L;;
        public static final long atPrjBoolean4 = 281479977042532L;;
        public static final long atPrjBoolean5 = 281479977042537L;;
        public static final long atPrjBoolean6 = 281478373638219L;;
        public static final long atPrjBoolean7 = 281478373638223L;;
        public static final long atPrjBoolean8 = 281478373638227L;;
        public static final long atPrjBoolean9 = 281478373638231L;;
        public static final long atPrjCalculatedDatetime1 = 281484070159197L;
        public static final long atPrjCalculatedDatetime2 = 281484070159200L;
        public static final long atPrjCalculatedDuration1 = 281484070159209L;
        public static final long atPrjCalculatedDuration2 = 281484070159212L;
        public static final long atPrjCalculatedNumber1 = 281484070159203L;
        public static final long atPrjCalculatedNumber2 = 281484070159206L;
        /**
         * atPrjCode1..5 step by 2 from 281479030964232 to …240, just above
         * PrjCode1DefEnum..PrjCode5DefEnum at …227..231. PrjCode5DefEnum.enOid (…231) and
         * atPrjCode1 (…232) are consecutive numbers of different kinds: an entity id and an
         * attribute id.
         */
        public static final long atPrjCode1 = 281479030964232L;;
        public static final long atPrjCode2 = 281479030964234L;;
        public static final long atPrjCode3 = 281479030964236L;;
        public static final long atPrjCode4 = 281479030964238L;;
        public static final long atPrjCode5 = 281479030964240L;;
        /**
         * The date ids are not in suffix order: atPrjDate1 …581, atPrjDate2 …582, atPrjDate3 …585,
         * atPrjDate4 …583 and atPrjDate5 …586, all 281479021461…. So atPrjDate1 + 2 is atPrjDate4,
         * not atPrjDate3.
         */
        public static final long atPrjDate1 = 281479021461581L;;
        public static final long atPrjDate2 = 281479021461582L;;
        public static final long atPrjDate3 = 281479021461585L;;
        public static final long atPrjDate4 = 281479021461583L;;
        public static final long atPrjDate5 = 281479021461586L;;
        public static final long atPrjDuration1 = 281478431440986L;
        public static final long atPrjDuration2 = 281478431440990L;
        /**
         * Short texts (…576..580), dates, numbers (…588..592), texts (…593..597) and
         * atProjectText64kB (…598) together fill 281479021461576..598. No Project field uses …584
         * or …587, and four kinds are mixed in one stretch.
         */
        public static final long atPrjNumber1 = 281479021461588L;;
        public static final long atPrjNumber2 = 281479021461589L;;
        public static final long atPrjNumber3 = 281479021461590L;;
        public static final long atPrjNumber4 = 281479021461591L;;
        public static final long atPrjNumber5 = 281479021461592L;;
        public static final long atPrjShorttext1 = 281479021461576L;;
        public static final long atPrjShorttext2 = 281479021461577L;;
        public static final long atPrjShorttext3 = 281479021461578L;;
        public static final long atPrjShorttext4 = 281479021461579L;;
        public static final long atPrjShorttext5 = 281479021461580L;;
        public static final long atPrjText1 = 281479021461593L;;
        public static final long atPrjText2 = 281479021461594L;;
        public static final long atPrjText3 = 281479021461595L;;
        public static final long atPrjText4 = 281479021461596L;;
        public static final long atPrjText5 = 281479021461597L;;
        /**
         * The single-reference fields step by 2: atProjetcCI1 …768, atProjectOrganization1 …770,
         * atProjectPerson1 …772 and atProjectWorkgroup1 …774 (281479125532…). The CI field is
         * spelled atProjetcCI1, and a reference to any other spelling will not compile.
         */
        public static final long atProjectOrganization1 = 281479125532770L;
        public static final long atProjectPerson1 = 281479125532772L;
        public static final long atProjectText64kB = 281479021461598L;;
        public static final long atProjectWorkgroup1 = 281479125532774L;
        public static final long atProjetcCI1 = 281479125532768L;
        /**
         * atStatus is 281478602227734, while ProjectStatusDefEnum.enOid is 281478598230027, five
         * above ProjectDefEnum.enOid.
         */
        public static final long atStatus = 281478602227734L;
        public static final long atAnalyzedDataProject = 281479206601183L;
        public static final long atChange = 281478669139983L;
        public static final long atHistoryLines = 281478602227754L;
    }

    /**
     * The first-generation fields fill 1082392664..1082392688: codes step by 2 (664..672), then
     * dates 674..678, numbers 679..683 and texts 684..688. PersonDefEnum.atPersonCode1 continues
     * the stretch at 1082392689, one after atMaintenanceContractText5.
     */
    public static final class MaintenanceContractDefEnum {
        public static final long enOid = 797704193L;;
        /**
         * atMCTText64kB is 3074097160, beyond int range. Its name prefix differs from the
         * atMaintenanceContract prefix of the other fields, so search for it by its exact name.
         */
        public static final long atMCTText64kB = 3074097160L;
        public static final long atMaintenanceContractCode1 = 1082392664L;;
        public static final long atMaintenanceContractCode2 = 1082392666L;;
        public static final long atMaintenanceContractCode3 = 1082392668L;;
        public static final long atMaintenanceContractCode4 = 1082392670L;;
        public static final long atMaintenanceContractCode5 = 1082392672L;;
        public static final long atMaintenanceContractDate1 = 1082392674L;;
        public static final long atMaintenanceContractDate2 = 1082392675L;;
        public static final long atMaintenanceContractDate3 = 1082392676L;;
        public static final long atMaintenanceContractDate4 = 1082392677L;;
        public static final long atMaintenanceContractDate5 = 1082392678L;;
        public static final long atMaintenanceContractNumber1 = 1082392679L;;
        public static final long atMaintenanceContractNumber2 = 1082392680L;;
        public static final long atMaintenanceContractNumber3 = 1082392681L;;
        public static final long atMaintenanceContractNumber4 = 1082392682L;;
        public static final long atMaintenanceContractNumber5 = 1082392683L;;
        public static final long atMaintenanceContractOrganization = 797704199L;;
        public static final long atMaintenanceContractText1 = 1082392684L;;
        public static final long atMaintenanceContractText2 = 1082392685L;;
        public static final long atMaintenanceContractText3 = 1082392686L;;
        public static final long atMaintenanceContractText4 = 1082392687L;;
        public static final long atMaintenanceContractText5 = 1082392688L;;
        /**
         * The calculated fields use the step-3 layout: Datetime1 …123, Datetime2 …126, Number1
         * …129, Number2 …132, Duration1 …135, Duration2 …138 (281484070159…). Their prefix is
         * atMc, while the Boolean, Duration and Shorttext fields use atMct.
         */
        public static final long atMcCalculatedDatetime1 = 281484070159123L;
        public static final long atMcCalculatedDatetime2 = 281484070159126L;
        public static final long atMcCalculatedDuration1 = 281484070159135L;
        public static final long atMcCalculatedDuration2 = 281484070159138L;
        public static final long atMcCalculatedNumber1 = 281484070159129L;
        public static final long atMcCalculatedNumber2 = 281484070159132L;
        /**
         * atMctBoolean1..10 step by 4 from 281478373376075 to …111. atMctBoolean10 is declared
         * second because names sort as strings.
         */
        public static final long atMctBoolean1 = 281478373376075L;;
        public static final long atMctBoolean10 = 281478373376111L;;
        public static final long atMctBoolean2 = 281478373376079L;;
        public static final long atMctBoolean3 = 281478373376083L;;
        public static final long atMctBoolean4 = 281478373376087L;;
        public static final long atMctBoolean5 = 281478373376091L;;
        public static final long atMctBoolean6 = 281478373376095L;;
        public static final long atMctBoolean7 = 281478373376099L;;
        public static final long atMctBoolean8 = 281478373376103L;;
        public static final long atMctBoolean9 = 281478373376107L;;
        public static final long atMctDuration1 = 281478430851162L;
        public static final long atMctDuration2 = 281478430851166L;
        /**
         * atMctShorttext1..5 (4067360774..778) exceed int range. They follow
         * IncidentDefEnum.atIncShorttext5 (4067360773) directly and come just before
         * OrganizationDefEnum.atOrgShorttext1 (4067360779).
         */
        public static final long atMctShorttext1 = 4067360774L;;
        public static final long atMctShorttext2 = 4067360775L;;
        public static final long atMctShorttext3 = 4067360776L;;
        public static final long atMctShorttext4 = 4067360777L;;
        public static final long atMctShorttext5 = 4067360778L;;
        public static final long atStatus = 801767501L;;
        /**
         * atConfigurationItems here is 797704233. The same name is 1600454657 in LocationDefEnum,
         * 1630797825 in CICategoryDefEnum, 281481641198102 in OrganizationDefEnum and
         * 281481641198107 in WorkgroupDefEnum.
         */
        public static final long atConfigurationItems = 797704233L;;
        public static final long atHistoryLines = 818544697L;;
    }

    /**
     * MaintenanceContractCode1..5 entity ids step by 3: 1080164392, 395, 398, 401 and 404. The
     * step-3 run starts lower, with CICode3DefEnum at 1080164353, and passes through the Person
     * and Organization code types. A contract code id is therefore one step from
     * OrganizationCode5DefEnum (1080164389).
     */
    public static final class MaintenanceContractCode1DefEnum {
        public static final long enOid = 1080164392L;;
    }

    public static final class MaintenanceContractCode2DefEnum {
        public static final long enOid = 1080164395L;;
    }

    public static final class MaintenanceContractCode3DefEnum {
        public static final long enOid = 1080164398L;;
    }

    public static final class MaintenanceContractCode4DefEnum {
        public static final long enOid = 1080164401L;;
    }

    public static final class MaintenanceContractCode5DefEnum {
        public static final long enOid = 1080164404L;;
    }

    /**
     * LocationCategoryDefEnum is 797442069, seven below LocationDefEnum.atCategory (797442076).
     */
    public static final class LocationCategoryDefEnum {
        public static final long enOid = 797442069L;;
    }

    /**
     * Location ids cluster in 797442057..797442109, except atLocationNotSelectable (385029) and
     * atConfigurationItems (1600454657). The not-selectable flags lie in 385013..385239:
     * WorkgroupDefEnum 385013, PersonDefEnum 385023, OrganizationDefEnum 385026, this one 385029,
     * ConfigurationItemDefEnum 385031 and ContractDefEnum 385239.
     */
    public static final class LocationDefEnum {
        public static final long enOid = 797442057L;;
        public static final long atCategory = 797442076L;;
        public static final long atLocationNotSelectable = 385029L;
        public static final long atParentLocation = 797442107L;;
        public static final long atRemark = 797442064L;;
        public static final long atSearchcode = 797442062L;;
        public static final long atChildLocations = 797442109L;;
        public static final long atConfigurationItems = 1600454657L;;
    }

    /**
     * The state flags are beyond int range and not in declared order: atIsActive …252,
     * atIsAccountable …256, atIsNotAccountable …260, atIsIdle …267, atIsClosed …271 and atIsOpen
     * …278 (281478799622…). The entity id, 281478818103408, lies in another range, and
     * WorkFlowStatusDefEnum.atState is 281478819741830.
     */
    public static final class StateDefEnum {
        public static final long enOid = 281478818103408L;;
        public static final long atIsAccountable = 281478799622256L;;
        public static final long atIsActive = 281478799622252L;;
        public static final long atIsClosed = 281478799622271L;;
        public static final long atIsIdle = 281478799622267L;;
        public static final long atIsNotAccountable = 281478799622260L;;
        public static final long atIsOpen = 281478799622278L;;
    }

    /**
     * The first-generation codes keep no fixed step: atProblemCode1..5 are 1080164407, 409, 412,
     * 414 and 417 (steps 2, 3, 2, 3). Dates follow at 419..423 and numbers at 424..428. The texts
     * are 429, 430, 432, 433 and 434, with no Problem field at 431.
     */
    public static final class ProblemDefEnum {
        public static final long enOid = 717488173L;;
        public static final long atCategory = 717488188L;;
        public static final long atClassification = 1104216066L;;
        public static final long atClosureCode = 75247L;;
        public static final long atPrKnownError = 1131806721L;;
        /**
         * atPro4k1..5 step by 7 (281479977828661..689). In the same stretch, atCha4k1 is at …541,
         * atCit4k1 at …581 and atInc4k1 at …621, so each run starts 40 above the previous one.
         */
        public static final long atPro4k1 = 281479977828661L;;
        public static final long atPro4k2 = 281479977828668L;;
        public static final long atPro4k3 = 281479977828675L;;
        public static final long atPro4k4 = 281479977828682L;;
        public static final long atPro4k5 = 281479977828689L;;
        /**
         * atProBoolean1..5 step by 5 (281479976256137..157), and atProBoolean6..15 step by 4
         * (281478373572683..719) in a separate range.
         */
        public static final long atProBoolean1 = 281479976256137L;;
        public static final long atProBoolean10 = 281478373572699L;;
        public static final long atProBoolean11 = 281478373572703L;;
        public static final long atProBoolean12 = 281478373572707L;;
        public static final long atProBoolean13 = 281478373572711L;;
        public static final long atProBoolean14 = 281478373572715L;;
        public static final long atProBoolean15 = 281478373572719L;;
        public static final long atProBoolean2 = 281479976256142L;;
        public static final long atProBoolean3 = 281479976256147L;;
        public static final long atProBoolean4 = 281479976256152L;;
        public static final long atProBoolean5 = 281479976256157L;;
        public static final long atProBoolean6 = 281478373572683L;;
        public static final long atProBoolean7 = 281478373572687L;;
        public static final long atProBoolean8 = 281478373572691L;;
        public static final long atProBoolean9 = 281478373572695L;;
        public static final long atProCalculatedDatetime1 = 281484070159179L;
        public static final long atProCalculatedDatetime2 = 281484070159182L;
        public static final long atProCalculatedDuration1 = 281484070159191L;
        public static final long atProCalculatedDuration2 = 281484070159194L;
        public static final long atProCalculatedNumber1 = 281484070159185L;
        public static final long atProCalculatedNumber2 = 281484070159188L;
        public static final long atProDuration1 = 281478431244378L;
        public static final long atProDuration2 = 281478431244382L;
        public static final long atProPerson1 = 281479126057074L;
        public static final long atProShorttext1 = 4067360789L;;
        public static final long atProShorttext2 = 4067360790L;;
        public static final long atProShorttext3 = 4067360791L;;
        public static final long atProShorttext4 = 4067360792L;;
        public static final long atProShorttext5 = 4067360793L;;
        /**
         * The single-reference fields step by 2: atProblemOrganization1 …070, atProblemCI1 …072,
         * atProPerson1 …074 and atProblemWorkgroup1 …076 (281479126057…). atProblemService1 is
         * 281485101827092, in a much later range, four above ChangeDefEnum.atChangeService1.
         */
        public static final long atProblemCI1 = 281479126057072L;
        public static final long atProblemCode1 = 1080164407L;;
        /**
         * atProblemCode16..20 step by 9 (633318777421906..942) and each sits 4 above its code
         * type: ProblemCode16DefEnum..ProblemCode20DefEnum are …902, 911, 920, 929 and 938. The
         * declared problem code attributes are 1..5 and 16..20.
         */
        public static final long atProblemCode16 = 633318777421906L;;
        public static final long atProblemCode17 = 633318777421915L;;
        public static final long atProblemCode18 = 633318777421924L;;
        public static final long atProblemCode19 = 633318777421933L;;
        public static final long atProblemCode2 = 1080164409L;;
        public static final long atProblemCode20 = 633318777421942L;;
        public static final long atProblemCode3 = 1080164412L;;
        public static final long atProblemCode4 = 1080164414L;;
        public static final long atProblemCode5 = 1080164417L;;
        public static final long atProblemDate1 = 1080164419L;;
        public static final long atProblemDate2 = 1080164420L;;
        public static final long atProblemDate3 = 1080164421L;;
        public static final long atProblemDate4 = 1080164422L;;
        public static final long atProblemDate5 = 1080164423L;;
        public static final long atProblemNumber1 = 1080164424L;;
        public static final long atProblemNumber2 = 1080164425L;;
        public static final long atProblemNumber3 = 1080164426L;;
        public static final long atProblemNumber4 = 1080164427L;;
        public static final long atProblemNumber5 = 1080164428L;;
        public static final long atProblemOrganization1 = 281479126057070L;
        public static final long atProblemService1 = 281485101827092L;
        public static final long atProblemText1 = 1080164429L;;
        public static final long atProblemText2 = 1080164430L;;
        public static final long atProblemText3 = 1080164432L;;
        public static final long atProblemText4 = 1080164433L;;
        public static final long atProblemText5 = 1080164434L;;
        public static final long atProblemText64kB = 3073310725L;;
        public static final long atProblemWorkgroup1 = 281479126057076L;
        public static final long atSolution = 717488177L;;
        public static final long atStatus = 717488241L;;
        public static final long atWorkaround = 717488178L;;
        /**
         * The entity-side analyzed-data ids run 281479206601179..184 across classes: servicecall
         * 179, incident 180, problem 181, change 182, project 183 and workorder 184.
         * AnalyzedDataProblemDefEnum.atProblem (281482755375131) is in a different range.
         */
        public static final long atAnalyzedDataProblem = 281479206601181L;;
        public static final long atHistoryLines = 717488181L;;
        public static final long atServiceEventRelations = 929955900L;;
        /**
         * atWorkorders is 717488179, and WorkorderDefEnum.atProblem is 717488192. The change pair
         * likewise uses two ids: ChangeDefEnum.atWorkorders 724041786 and
         * WorkorderDefEnum.atChange 724041792.
         */
        public static final long atWorkorders = 717488179L;;
    }

    /**
     * ProblemClosureCodeDefEnum is 75232, while ProblemDefEnum.atClosureCode is 75247.
     */
    public static final class ProblemClosureCodeDefEnum {
        public static final long enOid = 75232L;
    }

    /**
     * atHolidays here is 281479033782748, one above HolidayDefEnum.atHolidayCalendar (…747) in the
     * other class. WorkgroupDefEnum.atHolidays is 281479046103149. Consecutive values do not imply
     * the same class.
     */
    public static final class HolidayCalendarDefEnum {
        public static final long enOid = 281479033782730L;;
        public static final long atIncludeFreeDays = 281479033782733L;;
        public static final long atName = 281479033782751L;;
        public static final long atHolidays = 281479033782748L;;
        public static final long atShowFreeDays = 281479033782736L;;
    }

    /**
     * atMemberWorkgroup (787874299) lies near WorkgroupDefEnum.atParentWorkgroup (787874304) and
     * atChildWorkgroups (787874306), not near this entity's own id, 624492548.
     */
    public static final class MemberDefEnum {
        public static final long enOid = 624492548L;;
        public static final long atMemberWorkgroup = 787874299L;;
        public static final long atPerson = 627769345L;;
    }

    /**
     * HolidayDefEnum.atDate (281479033782745) and FreeDayDefEnum.atDate (2662137868) share a name
     * but not a value. The latter exceeds int range.
     */
    public static final class HolidayDefEnum {
        public static final long enOid = 281479033782739L;;
        public static final long atDate = 281479033782745L;;
        public static final long atHolidayCalendar = 281479033782747L;;
        public static final long atName = 281479033782746L;;
    }

    /**
     * The FAQ group entity id, 3072393222, exceeds int range.
     * ServicecallDefEnum.atFrequentlyAskedQuestionsGroup is 3073114132.
     */
    public static final class FrequentlyAskedQuestionsGroupDefEnum {
        public static final long enOid = 3072393222L;;
    }

    public static final class SuffixDefEnum {
        public static final long enOid = 161273L;;
    }

    /**
     * Step sizes vary even within one generation. atServicecallNumber1..5 are 1082392582..586,
     * atServicecallNumber6 is 281481724297709, and atServicecallNumber7..10 are 281481726984679,
     * 681, 682 and 683.
     */
    public static final class ServicecallDefEnum {
        public static final long enOid = 563019801L;;
        public static final long atCaller = 70376L;;
        public static final long atCallerOrganization = 70378L;;
        public static final long atCategory = 681902252L;;
        public static final long atClassification = 1104216100L;;
        public static final long atClosureCode = 75251L;;
        public static final long atFrequentlyAskedQuestion = 3073114126L;
        public static final long atFrequentlyAskedQuestionsGroup = 3073114132L;
        /**
         * These calculated fields use another range and order than the shared block: Datetime1
         * …573, Datetime2 …576, Duration1 …579, Duration2 …582, Number1 …587, Number2 …590
         * (281484046500…). Durations come before numbers, and a step of 5 separates the two.
         */
        public static final long atSCCalculatedDatetime1 = 281484046500573L;
        public static final long atSCCalculatedDatetime2 = 281484046500576L;
        public static final long atSCCalculatedDuration1 = 281484046500579L;
        public static final long atSCCalculatedDuration2 = 281484046500582L;
        public static final long atSCCalculatedNumber1 = 281484046500587L;
        public static final long atSCCalculatedNumber2 = 281484046500590L;
        public static final long atScPerson1 = 281479129333777L;
        /**
         * atSer4k1..5 lie at 281479977894237..265, step 7. WorkorderDefEnum.atWor4k1 starts 12
         * later at …277.
         */
        public static final long atSer4k1 = 281479977894237L;;
        public static final long atSer4k2 = 281479977894244L;;
        public static final long atSer4k3 = 281479977894251L;;
        public static final long atSer4k4 = 281479977894258L;;
        public static final long atSer4k5 = 281479977894265L;;
        /**
         * atSerBoolean1..5 step by 5 (281479977042592..612), between
         * ServiceLevelAgreementDefEnum.atSlaBoolean5 (…587) and WorkorderDefEnum.atWorBoolean1
         * (…617). atSerBoolean6..15 step by 4 in 281478373900363..399.
         */
        public static final long atSerBoolean1 = 281479977042592L;;
        public static final long atSerBoolean10 = 281478373900379L;;
        public static final long atSerBoolean11 = 281478373900383L;;
        public static final long atSerBoolean12 = 281478373900387L;;
        public static final long atSerBoolean13 = 281478373900391L;;
        public static final long atSerBoolean14 = 281478373900395L;;
        public static final long atSerBoolean15 = 281478373900399L;;
        public static final long atSerBoolean2 = 281479977042597L;;
        public static final long atSerBoolean3 = 281479977042602L;;
        public static final long atSerBoolean4 = 281479977042607L;;
        public static final long atSerBoolean5 = 281479977042612L;;
        public static final long atSerBoolean6 = 281478373900363L;;
        public static final long atSerBoolean7 = 281478373900367L;;
        public static final long atSerBoolean8 = 281478373900371L;;
        public static final long atSerBoolean9 = 281478373900375L;;
        public static final long atSerDuration1 = 281478431572058L;
        public static final long atSerDuration2 = 281478431572062L;
        /**
         * atSerShorttext6..10 (281481727837050..054) are followed directly by
         * ConfigurationItemDefEnum.atCIShorttext6..10 (…055..059) and
         * WorkorderDefEnum.atWorShorttext6..10 (…060..064). That makes fifteen consecutive ids
         * across three classes.
         */
        public static final long atSerShorttext1 = 4067360794L;;
        public static final long atSerShorttext10 = 281481727837054L;
        public static final long atSerShorttext2 = 4067360795L;;
        public static final long atSerShorttext3 = 4067360796L;;
        public static final long atSerShorttext4 = 4067360797L;;
        public static final long atSerShorttext5 = 4067360798L;;
        public static final long atSerShorttext6 = 281481727837050L;
        public static final long atSerShorttext7 = 281481727837051L;
        public static final long atSerShorttext8 = 281481727837052L;
        public static final long atSerShorttext9 = 281481727837053L;
        /**
         * These fields step by 2: atServiceCallCI1 …773, atServiceCallOrganization1 …775,
         * atScPerson1 …777 and atServiceCallWorkgroup1 …779 (281479129333…). The prefix changes
         * within the step, so sorting by name does not follow value.
         */
        public static final long atServiceCallCI1 = 281479129333773L;
        public static final long atServiceCallOrganization1 = 281479129333775L;
        public static final long atServiceCallWorkgroup1 = 281479129333779L;
        /**
         * atServicecallCode1..5 step by 2 (1080164458..466). atServicecallCode6..10 also step by 2
         * (281481741664813..821), after ConfigurationItemDefEnum.atCICode6..10 (…803..811) and
         * before WorkorderDefEnum.atWorkorderCode6..10 (…824..832). The declared code attributes
         * are 1..10 and 21..35.
         */
        public static final long atServicecallCode1 = 1080164458L;;
        public static final long atServicecallCode10 = 281481741664821L;
        public static final long atServicecallCode2 = 1080164460L;;
        /**
         * atServicecallCode21..25 share no step: 633318774341717, then 633318777094227, 237, 246
         * and 255. ServicecallCode21DefEnum (…712) is five below its attribute, and
         * ServicecallCode22DefEnum (…223) is four below.
         */
        public static final long atServicecallCode21 = 633318774341717L;;
        public static final long atServicecallCode22 = 633318777094227L;;
        public static final long atServicecallCode23 = 633318777094237L;;
        public static final long atServicecallCode24 = 633318777094246L;;
        public static final long atServicecallCode25 = 633318777094255L;;
        /**
         * atServicecallCode26..35 step by 4 (633318799573114..150), as do their code types
         * ServicecallCode26DefEnum..35 (633318799573072..108). Each attribute is therefore 42
         * above its type id; code 30, for example, is …130 against …088.
         */
        public static final long atServicecallCode26 = 633318799573114L;;
        public static final long atServicecallCode27 = 633318799573118L;;
        public static final long atServicecallCode28 = 633318799573122L;;
        public static final long atServicecallCode29 = 633318799573126L;;
        public static final long atServicecallCode3 = 1080164462L;;
        public static final long atServicecallCode30 = 633318799573130L;;
        public static final long atServicecallCode31 = 633318799573134L;;
        public static final long atServicecallCode32 = 633318799573138L;;
        public static final long atServicecallCode33 = 633318799573142L;;
        public static final long atServicecallCode34 = 633318799573146L;;
        public static final long atServicecallCode35 = 633318799573150L;;
        public static final long atServicecallCode4 = 1080164464L;;
        public static final long atServicecallCode5 = 1080164466L;;
        public static final long atServicecallCode6 = 281481741664813L;
        public static final long atServicecallCode7 = 281481741664815L;
        public static final long atServicecallCode8 = 281481741664817L;
        public static final long atServicecallCode9 = 281481741664819L;
        /**
         * atServicecallDate1..5 are 1082392577..581. atServicecallDate6..10 (281481730785817..821)
         * come directly after ConfigurationItemDefEnum.atCIDate6..10 (…812..816), and
         * WorkorderDefEnum.atWorkorderDate6..10 begin at …823.
         */
        public static final long atServicecallDate1 = 1082392577L;;
        public static final long atServicecallDate10 = 281481730785821L;
        public static final long atServicecallDate2 = 1082392578L;;
        public static final long atServicecallDate3 = 1082392579L;;
        public static final long atServicecallDate4 = 1082392580L;;
        public static final long atServicecallDate5 = 1082392581L;;
        public static final long atServicecallDate6 = 281481730785817L;
        public static final long atServicecallDate7 = 281481730785818L;
        public static final long atServicecallDate8 = 281481730785819L;
        public static final long atServicecallDate9 = 281481730785820L;
        public static final long atServicecallMedium = 563019804L;;
        public static final long atServicecallNumber1 = 1082392582L;;
        public static final long atServicecallNumber10 = 281481726984683L;
        public static final long atServicecallNumber2 = 1082392583L;;
        public static final long atServicecallNumber3 = 1082392584L;;
        public static final long atServicecallNumber4 = 1082392585L;;
        public static final long atServicecallNumber5 = 1082392586L;;
        public static final long atServicecallNumber6 = 281481724297709L;
        public static final long atServicecallNumber7 = 281481726984679L;
        public static final long atServicecallNumber8 = 281481726984681L;
        public static final long atServicecallNumber9 = 281481726984682L;
        /**
         * atServicecallText6..25 are 281481727836879..898 with no gap.
         * WorkorderDefEnum.atWorkorderText6..25 (…899..918) and
         * ConfigurationItemDefEnum.atCIText6..25 (…919..938) follow directly, giving sixty
         * consecutive ids across three classes.
         */
        public static final long atServicecallText1 = 1082392587L;;
        public static final long atServicecallText10 = 281481727836883L;
        public static final long atServicecallText11 = 281481727836884L;
        public static final long atServicecallText12 = 281481727836885L;
        public static final long atServicecallText13 = 281481727836886L;
        public static final long atServicecallText14 = 281481727836887L;
        public static final long atServicecallText15 = 281481727836888L;
        public static final long atServicecallText16 = 281481727836889L;
        public static final long atServicecallText17 = 281481727836890L;
        public static final long atServicecallText18 = 281481727836891L;
        public static final long atServicecallText19 = 281481727836892L;
        public static final long atServicecallText2 = 1082392588L;;
        public static final long atServicecallText20 = 281481727836893L;
        public static final long atServicecallText21 = 281481727836894L;
        public static final long atServicecallText22 = 281481727836895L;
        public static final long atServicecallText23 = 281481727836896L;
        public static final long atServicecallText24 = 281481727836897L;
        public static final long atServicecallText25 = 281481727836898L;
        public static final long atServicecallText3 = 1082392589L;;
        public static final long atServicecallText4 = 1082392590L;;
        public static final long atServicecallText5 = 1082392591L;;
        public static final long atServicecallText6 = 281481727836879L;
        public static final long atServicecallText64kB = 3074097163L;;
        public static final long atServicecallText7 = 281481727836880L;
        public static final long atServicecallText8 = 281481727836881L;
        public static final long atServicecallText9 = 281481727836882L;
        public static final long atSolution = 563019810L;;
        public static final long atStatus = 662896684L;;
        /**
         * This class has atSubcontractCallFromSupportedEvent (281484269453314) and
         * atSubcontractCalls (…322). SubcontractRelationDefEnum has
         * atSubcontractCallFromServicecall at …330 and atSubcontractCallFromIncident at …332.
         * IncidentDefEnum.atSubcontractCalls, 281484468748297, lies far from the rest.
         */
        public static final long atSubcontractCallFromSupportedEvent = 281484269453314L;
        public static final long atWorkaround = 563019807L;;
        public static final long atAnalyzedDataServicecall = 281479206601179L;;
        /**
         * atEmails (633318790267038) is one above EmailSCDefEnum.atServicecall (633318790267037),
         * a neighbour in another class.
         */
        public static final long atEmails = 633318790267038L;;
        public static final long atHistoryLines = 662896686L;;
        /**
         * atSLAReportNegativeIndications is 281479485195645 here and …646 in IncidentDefEnum. The
         * SLAReportNegativeIndicationsDefEnum ids are atServicecall 281479084966406 and atIncident
         * …407, in another range.
         */
        public static final long atSLAReportNegativeIndications = 281479485195645L;
        public static final long atServiceEventRelations = 923336732L;;
        public static final long atSubcontractCalls = 281484269453322L;
        public static final long atWorkorders = 695926812L;;
    }

    /**
     * StatusProblemDefEnum is 717488236, five below ProblemDefEnum.atStatus (717488241).
     */
    public static final class StatusProblemDefEnum {
        public static final long enOid = 717488236L;;
    }

    /**
     * atCiRelationType is 1137770515, while CiRelationTypeDefEnum is 1137770510.
     * ConfigurationItemDefEnum.atRelatedCis is 1137770517. All of these fit an int.
     */
    public static final class CiRelationDefEnum {
        public static final long enOid = 1137770499L;;
        public static final long atCiRelationFrom = 1137770502L;;
        public static final long atCiRelationTo = 1137770506L;;
        public static final long atCiRelationType = 1137770515L;;
    }

    /**
     * The checklist entity ids lie close together: GeneralChecklistDefEnum 281483905008349,
     * ServiceChecklistDefEnum …350 and ClassificationChecklistDefEnum …354, while ChecklistDefEnum
     * is 281483904942813. atServices (281484006522882) is two below
     * ClassificationChecklistDefEnum.atClassifications (…884).
     */
    public static final class ServiceChecklistDefEnum {
        public static final long enOid = 281483905008350L;;
        public static final long atServices = 281484006522882L;;
    }

    /**
     * The ids fall into groups: atRequired …653, atMakeEmpty …654 and atShowCurrentValue …659
     * (281484260737…); then atShowAttribute …258, atShowPlannedValue …259 and atWorkorderCI …260
     * (281484191072…); the remaining four are spread out. WorkorderCIDefEnum.atPlannedCiValues is
     * 281484194938883.
     */
    public static final class PlannedCIValueDefEnum {
        public static final long enOid = 281484187009027L;;
        public static final long atAttribute = 281484190089490L;;
        public static final long atAttributeAggregation = 281484265914370L;;
        public static final long atMakeEmpty = 281484260737654L;;
        public static final long atRequired = 281484260737653L;;
        public static final long atShowAttribute = 281484191072258L;;
        public static final long atShowCurrentValue = 281484260737659L;;
        public static final long atShowPlannedValue = 281484191072259L;;
        public static final long atUseRelativeDate = 281484290818050L;;
        public static final long atValue = 281484187009030L;;
        public static final long atWorkorderCI = 281484191072260L;;
    }

    public static final class GeneralChecklistDefEnum {
        public static final long enOid = 281483905008349L;;
    }

    /**
     * atQuestions is 281483914117861, while QuestionDefEnum.atChecklist is …854. Both are in one
     * stretch with the Question fields between them.
     */
    public static final class ChecklistDefEnum {
        public static final long enOid = 281483904942813L;;
        public static final long atQuestions = 281483914117861L;;
    }

    public static final class ClassificationChecklistDefEnum {
        public static final long enOid = 281483905008354L;;
        public static final long atClassifications = 281484006522884L;;
    }

    /**
     * CICode3DefEnum (1080164353) starts a step-3 run: CICode4DefEnum 1080164356, CICode5DefEnum
     * 1080164359, then PersonCode1DefEnum 1080164362 through OrganizationCode5DefEnum 1080164389.
     * CICode1DefEnum and CICode2DefEnum lie elsewhere, at 1079902257 and 1079902260.
     */
    public static final class CICode3DefEnum {
        public static final long enOid = 1080164353L;;
    }

    /**
     * The from/to pairs use distinct ids: atAssignedFromPerson …113, atAssignedToPerson …120,
     * atAssignedFromWorkgroup …126, atAssignedToWorkgroup …132, atStatusFrom …153 and atStatusTo
     * …159 (281482637017…). atDateFrom, atDateTo and atDuration step by 4 at 281483731140688, 692
     * and 696.
     */
    public static final class AnalyzedDataDefEnum {
        public static final long enOid = 281482637017104L;;
        public static final long atAssignedFromPerson = 281482637017113L;
        public static final long atAssignedFromWorkgroup = 281482637017126L;
        public static final long atAssignedToPerson = 281482637017120L;
        public static final long atAssignedToWorkgroup = 281482637017132L;
        public static final long atDateFrom = 281483731140688L;
        public static final long atDateTo = 281483731140692L;
        public static final long atDuration = 281483731140696L;
        public static final long atItem = 281484544245761L;
        public static final long atReportType = 281482637017109L;;
        public static final long atStatusFrom = 281482637017153L;
        public static final long atStatusTo = 281482637017159L;
        public static final long atSubject = 281483287789572L;
    }

    public static final class OutageCodeDefEnum {
        public static final long enOid = 281484045451268L;;
    }

    /**
     * atRevised, 426464, fits an int, like this entity id (73987).
     */
    public static final class CodeTextDefEnum {
        public static final long enOid = 73987L;;
        public static final long atRevised = 426464L;;
    }

    /**
     * WorkorderCode5DefEnum continues a step-3 run of code types. ServicecallCode1DefEnum is
     * 1079902209, ServicecallCode2..5 are 215..224, ProblemCode1..5 are 227..239,
     * WorkorderCode1..4 are 242..251, this one is 254, and CICode1/CICode2 are 257 and 260. The
     * first step, from 209 to 215, is 6.
     */
    public static final class WorkorderCode5DefEnum {
        public static final long enOid = 1079902254L;
    }

    public static final class CICode1DefEnum {
        public static final long enOid = 1079902257L;
    }

    public static final class CICode2DefEnum {
        public static final long enOid = 1079902260L;
    }

    /**
     * There are three priority-duration entity ids: PriorityDurationSettingDefEnum 427138,
     * ScPriorityDurationSettingDefEnum 427236 and IncPriorityDurationSettingDefEnum 427239. Only
     * the first declares attributes here.
     */
    public static final class ScPriorityDurationSettingDefEnum {
        public static final long enOid = 427236L;
    }

    public static final class IncPriorityDurationSettingDefEnum {
        public static final long enOid = 427239L;
    }

    /**
     * SLAStatusDefEnum is 281478453133466, near ServiceLevelAgreementDefEnum.enOid (…419).
     * ServiceLevelAgreementDefEnum.atStatus is 281478518734942.
     */
    public static final class SLAStatusDefEnum {
        public static final long enOid = 281478453133466L;
    }

    /**
     * ServiceStructureDefEnum is 561184777 and WorkStructureDefEnum is 556335113; similar names,
     * unrelated numbers.
     */
    public static final class ServiceStructureDefEnum {
        public static final long enOid = 561184777L;
    }

    /**
     * atHost …610, atPort …612, atURL …615 and atOVISMetric …616 (281479221936…).
     * OVISMetricDefEnum.atTargets is …644. ISMLocationDefEnum.atOVISMetric is …620, a different id
     * despite the shared name.
     */
    public static final class OVISMetricTargetDefEnum {
        public static final long enOid = 281479221936607L;
        public static final long atHost = 281479221936610L;
        public static final long atOVISMetric = 281479221936616L;
        public static final long atPort = 281479221936612L;
        public static final long atURL = 281479221936615L;
    }

    /**
     * atOrdering here is 2918711390, beyond int range, and differs from QuestionDefEnum.atOrdering
     * (281483914117860). CodeOrderedDefEnum (2918711384) and CodeHierarchicalDefEnum (2918711391)
     * are seven apart.
     */
    public static final class CodeOrderedDefEnum {
        public static final long enOid = 2918711384L;
        public static final long atOrdering = 2918711390L;
    }

    /**
     * atParentCode (2918711398) and atChildren (2918711403) are five apart, and both exceed int
     * range.
     */
    public static final class CodeHierarchicalDefEnum {
        public static final long enOid = 2918711391L;
        public static final long atParentCode = 2918711398L;
        public static final long atChildren = 2918711403L;
    }

    /**
     * atOVISMetric …620, atName …621, atInterval …622 and atTimeout …625 (281479221936…).
     * OVISMetricDefEnum.atLocations is …647.
     */
    public static final class ISMLocationDefEnum {
        public static final long enOid = 281479221936617L;
        public static final long atInterval = 281479221936622L;
        public static final long atName = 281479221936621L;
        public static final long atOVISMetric = 281479221936620L;
        public static final long atTimeout = 281479221936625L;
    }

    /**
     * The classes are not declared in name or value order: CICode7DefEnum (…789) comes before
     * CICode6DefEnum (…788). The second-generation code types form one run: CI 6..10 at
     * 281481741664788..792, workorder 6..10 at …793..797 and servicecall 6..10 at …798..802.
     */
    public static final class CICode7DefEnum {
        public static final long enOid = 281481741664789L;
    }

    public static final class CICode6DefEnum {
        public static final long enOid = 281481741664788L;
    }

    public static final class CICode9DefEnum {
        public static final long enOid = 281481741664791L;
    }

    public static final class CICode8DefEnum {
        public static final long enOid = 281481741664790L;
    }

    public static final class WorkorderCode6DefEnum {
        public static final long enOid = 281481741664793L;
    }

    public static final class CICode10DefEnum {
        public static final long enOid = 281481741664792L;
    }

    public static final class WorkorderCode8DefEnum {
        public static final long enOid = 281481741664795L;
    }

    public static final class WorkorderCode7DefEnum {
        public static final long enOid = 281481741664794L;
    }

    /**
     * WorkorderClosureCodeDefEnum is 75229, while WorkorderDefEnum.atClosureCode is 75253.
     */
    public static final class WorkorderClosureCodeDefEnum {
        public static final long enOid = 75229L;
    }

    public static final class WorkorderCode10DefEnum {
        public static final long enOid = 281481741664797L;
    }

    public static final class ProblemCode16DefEnum {
        public static final long enOid = 633318777421902L;
    }

    public static final class WorkorderCode9DefEnum {
        public static final long enOid = 281481741664796L;
    }

    public static final class ServicecallCode7DefEnum {
        public static final long enOid = 281481741664799L;
    }

    /**
     * WorkorderCategoryDefEnum is 878116890, five below WorkorderDefEnum.atCategory (878116895).
     */
    public static final class WorkorderCategoryDefEnum {
        public static final long enOid = 878116890L;
    }

    public static final class ServicecallCode6DefEnum {
        public static final long enOid = 281481741664798L;
    }

    public static final class ServicecallCode9DefEnum {
        public static final long enOid = 281481741664801L;
    }

    public static final class ServicecallCode8DefEnum {
        public static final long enOid = 281481741664800L;
    }

    public static final class IncidentClosureCodeDefEnum {
        public static final long enOid = 75236L;
    }

    public static final class ServicecallCode10DefEnum {
        public static final long enOid = 281481741664802L;
    }

    public static final class ProblemCode17DefEnum {
        public static final long enOid = 633318777421911L;
    }

    public static final class ScClosureCodeDefEnum {
        public static final long enOid = 75240L;
    }

    public static final class ISMetricCodeDefEnum {
        public static final long enOid = 281479221936653L;
    }

    /**
     * These code types share one irregular run. ChangeCode6..9DefEnum are 281484034900701..704,
     * IncidentCode6..10DefEnum are 705..709 and PersonCode6..10DefEnum are 710..714.
     * ChangeCode10DefEnum comes last at 715, so computing ChangeCode6 + 4 lands on
     * IncidentCode6DefEnum.
     */
    public static final class ChangeCode7DefEnum {
        public static final long enOid = 281484034900702L;
    }

    public static final class ChangeCode8DefEnum {
        public static final long enOid = 281484034900703L;
    }

    public static final class ChangeCode6DefEnum {
        public static final long enOid = 281484034900701L;
    }

    public static final class IncidentCode7DefEnum {
        public static final long enOid = 281484034900706L;
    }

    public static final class IncidentCode8DefEnum {
        public static final long enOid = 281484034900707L;
    }

    public static final class ProblemCode18DefEnum {
        public static final long enOid = 633318777421920L;
    }

    public static final class ChangeCode9DefEnum {
        public static final long enOid = 281484034900704L;
    }

    public static final class IncidentCode6DefEnum {
        public static final long enOid = 281484034900705L;
    }

    public static final class PersonCode6DefEnum {
        public static final long enOid = 281484034900710L;
    }

    public static final class PersonCode7DefEnum {
        public static final long enOid = 281484034900711L;
    }

    public static final class IncidentCode9DefEnum {
        public static final long enOid = 281484034900708L;
    }

    public static final class IncidentCode10DefEnum {
        public static final long enOid = 281484034900709L;
    }

    public static final class PersonCode10DefEnum {
        public static final long enOid = 281484034900714L;
    }

    /**
     * atCiChild is 801767438 and atCiParent 801767440.
     * ConfigurationItemDefEnum.atParentConfigurationItems is 801767442 and
     * atChildConfigurationItems 801767444. Child is below parent here but above it there, so value
     * order does not tell the two apart.
     */
    public static final class CiComponentDefEnum {
        public static final long enOid = 801767433L;
        public static final long atCiChild = 801767438L;
        public static final long atCiParent = 801767440L;
    }

    public static final class ChangeCode10DefEnum {
        public static final long enOid = 281484034900715L;
    }

    public static final class ProblemCode19DefEnum {
        public static final long enOid = 633318777421929L;
    }

    public static final class PersonCode8DefEnum {
        public static final long enOid = 281484034900712L;
    }

    /**
     * atIncident (3053912085) is 17 above this entity id (3053912068), and both exceed int range.
     */
    public static final class HistoryLineIncidentDefEnum {
        public static final long enOid = 3053912068L;
        public static final long atIncident = 3053912085L;
        public static final long atSpentTime = 281479023296977L;
    }

    public static final class PersonCode9DefEnum {
        public static final long enOid = 281484034900713L;
    }

    /**
     * ServiceCode6..19DefEnum step by 10 up to ServiceCode8, then by 8: 633318789808214, 224, 234,
     * 242, 250, …, 322. ServiceDefEnum.atServiceCodeN is 6 above its type for codes 6 and 7 and 4
     * above from code 8 on. For example, atServiceCode6 is …220 and atServiceCode8 is …238.
     */
    public static final class ServiceCode6DefEnum {
        public static final long enOid = 633318789808214L;
    }

    public static final class ProblemCode20DefEnum {
        public static final long enOid = 633318777421938L;
    }

    /**
     * WorkStructureDefEnum.enOid (556335113) is one above WorkflowDefEnum.atActualFinish
     * (556335112). It is also close to atDescription, atActualStart, atActualDuration and
     * atDeadline (556335107..111), so adjacency here links ids of different classes.
     */
    public static final class WorkStructureDefEnum {
        public static final long enOid = 556335113L;
    }

    /**
     * Status entity ids lie far from the attributes that share their names. StatusOrgDefEnum is
     * 555155469 against OrganizationDefEnum.atStatus 673775644. StatusWgDefEnum (670761017) and
     * StatusPersonDefEnum (670761027) compare with atStatus values of 673775617 and 673775631.
     */
    public static final class StatusOrgDefEnum {
        public static final long enOid = 555155469L;
    }

    public static final class ServiceCode7DefEnum {
        public static final long enOid = 633318789808224L;
    }

    public static final class HistoryLineWorkgroupDefEnum {
        public static final long enOid = 3060989956L;
        public static final long atWorkgroup = 3060989964L;
    }

    public static final class ServicecallCode26DefEnum {
        public static final long enOid = 633318799573072L;
    }

    public static final class ServicecallCode27DefEnum {
        public static final long enOid = 633318799573076L;
    }

    /**
     * ChangeCode21..30DefEnum step by 13, then by 9: 633318777421947, 960, 969, 978, 987, 996,
     * then 633318777422005, 014, 023 and 032. ChangeCode21DefEnum is 9 above ProblemCode20DefEnum
     * (…938), so the two families follow each other in one numeric sequence.
     */
    public static final class ChangeCode21DefEnum {
        public static final long enOid = 633318777421947L;
    }

    public static final class ServicecallCode28DefEnum {
        public static final long enOid = 633318799573080L;
    }

    /**
     * atConfigurationItems is 1630797825. ConfigurationItemDefEnum.atCategory (801767462) is six
     * above this entity id (801767456).
     */
    public static final class CICategoryDefEnum {
        public static final long enOid = 801767456L;
        public static final long atConfigurationItems = 1630797825L;
    }

    public static final class ServiceCode8DefEnum {
        public static final long enOid = 633318789808234L;
    }

    public static final class ServicecallCode29DefEnum {
        public static final long enOid = 633318799573084L;
    }

    public static final class ServicecallCode30DefEnum {
        public static final long enOid = 633318799573088L;
    }

    /**
     * The first-generation fields fill 1082392717..1082392741: codes step by 2 (717..725), then
     * dates 727..731, numbers 732..736 and texts 737..741. atName1 (735969281) and atName2
     * (735969284) are three apart and unrelated to PersonDefEnum.atName (735969299).
     */
    public static final class OrganizationDefEnum {
        public static final long enOid = 555155488L;
        public static final long atCategory = 680722463L;
        public static final long atEmail = 735969295L;
        public static final long atLocation = 79316L;
        public static final long atName1 = 735969281L;
        public static final long atName2 = 735969284L;
        public static final long atOrgBoolean1 = 281478373441611L;
        public static final long atOrgBoolean10 = 281478373441647L;
        public static final long atOrgBoolean2 = 281478373441615L;
        public static final long atOrgBoolean3 = 281478373441619L;
        public static final long atOrgBoolean4 = 281478373441623L;
        public static final long atOrgBoolean5 = 281478373441627L;
        public static final long atOrgBoolean6 = 281478373441631L;
        public static final long atOrgBoolean7 = 281478373441635L;
        public static final long atOrgBoolean8 = 281478373441639L;
        public static final long atOrgBoolean9 = 281478373441643L;
        /**
         * These calculated fields do not keep the step of 3 used elsewhere: Datetime1 …144,
         * Datetime2 …146, Number1 …149, Number2 …152, Duration1 …155, Duration2 …158
         * (281484070159…). Datetime2 is only 2 above Datetime1, so the step-3 formula from
         * PersonDefEnum would give …147 and miss.
         */
        public static final long atOrgCalculatedDatetime1 = 281484070159144L;
        public static final long atOrgCalculatedDatetime2 = 281484070159146L;
        public static final long atOrgCalculatedDuration1 = 281484070159155L;
        public static final long atOrgCalculatedDuration2 = 281484070159158L;
        public static final long atOrgCalculatedNumber1 = 281484070159149L;
        public static final long atOrgCalculatedNumber2 = 281484070159152L;
        public static final long atOrgDuration1 = 281478431047770L;
        public static final long atOrgDuration2 = 281478431047774L;
        public static final long atOrgPerson1 = 281479124746243L;
        /**
         * atOrgShorttext1..5 (4067360779..783) sit in a shorttext run shared by seven classes:
         * incident 769..773, maintenance contract 774..778, this class 779..783, person 784..788,
         * problem 789..793, servicecall 794..798 and workorder 799..803 (4067360…).
         */
        public static final long atOrgShorttext1 = 4067360779L;
        public static final long atOrgShorttext2 = 4067360780L;
        public static final long atOrgShorttext3 = 4067360781L;
        public static final long atOrgShorttext4 = 4067360782L;
        public static final long atOrgShorttext5 = 4067360783L;
        public static final long atOrganizationCI1 = 281479124746241L;
        public static final long atOrganizationCode1 = 1082392717L;
        public static final long atOrganizationCode2 = 1082392719L;
        public static final long atOrganizationCode3 = 1082392721L;
        public static final long atOrganizationCode4 = 1082392723L;
        public static final long atOrganizationCode5 = 1082392725L;
        public static final long atOrganizationDate1 = 1082392727L;
        public static final long atOrganizationDate2 = 1082392728L;
        public static final long atOrganizationDate3 = 1082392729L;
        public static final long atOrganizationDate4 = 1082392730L;
        public static final long atOrganizationDate5 = 1082392731L;
        /**
         * atOrganizationManager is 390863 here, while ProjectDefEnum.atOrganizationManager is
         * 281478602227736.
         */
        public static final long atOrganizationManager = 390863L;
        public static final long atOrganizationNotSelectable = 385026L;
        public static final long atOrganizationNumber1 = 1082392732L;
        public static final long atOrganizationNumber2 = 1082392733L;
        public static final long atOrganizationNumber3 = 1082392734L;
        public static final long atOrganizationNumber4 = 1082392735L;
        public static final long atOrganizationNumber5 = 1082392736L;
        public static final long atOrganizationText1 = 1082392737L;
        public static final long atOrganizationText2 = 1082392738L;
        public static final long atOrganizationText3 = 1082392739L;
        public static final long atOrganizationText4 = 1082392740L;
        public static final long atOrganizationText5 = 1082392741L;
        public static final long atOrganizationText64kB = 3074097161L;
        public static final long atOrganizationWorkgroup1 = 281479124746245L;
        /**
         * atParentOrganization (787873895), atChildOrganizations (…897) and atPersons (…899) step
         * by 2. PersonDefEnum.atPersonOrganization is 787873913.
         */
        public static final long atParentOrganization = 787873895L;
        public static final long atPrimaryTelephoneNumber = 281479303987206L;
        public static final long atRemark = 735969298L;
        public static final long atSearchcode = 735969287L;
        public static final long atStatus = 673775644L;
        public static final long atTimeZone = 281480860008570L;
        public static final long atWebpage = 735969292L;
        public static final long atAddresses = 71543L;
        public static final long atAdministratorOfCI = 281481641198090L;
        public static final long atChildOrganizations = 787873897L;
        public static final long atConfigurationItems = 281481641198102L;
        public static final long atHistoryLines = 624361597L;
        public static final long atMaintenanceContracts = 281481641198092L;
        public static final long atOwnerOfCI = 281481641198088L;
        public static final long atPersons = 787873899L;
        public static final long atServiceLevelAgreements = 281481641198097L;
        public static final long atServicecalls = 77127L;
        public static final long atTelephone = 76812L;
    }

    public static final class ServiceCode9DefEnum {
        public static final long enOid = 633318789808242L;
    }

    public static final class ChangeCode22DefEnum {
        public static final long enOid = 633318777421960L;
    }

    public static final class ProjectStatusDefEnum {
        public static final long enOid = 281478598230027L;
    }

    public static final class ServicecallCode31DefEnum {
        public static final long enOid = 633318799573092L;
    }

    public static final class ServicecallCode32DefEnum {
        public static final long enOid = 633318799573096L;
    }

    public static final class ServiceCode10DefEnum {
        public static final long enOid = 633318789808250L;
    }

    public static final class ChangeCode23DefEnum {
        public static final long enOid = 633318777421969L;
    }

    public static final class ServicecallCode33DefEnum {
        public static final long enOid = 633318799573100L;
    }

    public static final class ServicecallCode34DefEnum {
        public static final long enOid = 633318799573104L;
    }

    /**
     * StatusCiDefEnum (801767480), ConfigurationItemDefEnum.atStatus (801767485), BrandDefEnum
     * (801767487), ConfigurationItemDefEnum.atBrand (801767492), ContractStatusDefEnum (801767496)
     * and MaintenanceContractDefEnum.atStatus (801767501) mix entity and attribute ids of several
     * classes in one short stretch.
     */
    public static final class StatusCiDefEnum {
        public static final long enOid = 801767480L;
    }

    public static final class ServiceCode11DefEnum {
        public static final long enOid = 633318789808258L;
    }

    public static final class ChangeCode24DefEnum {
        public static final long enOid = 633318777421978L;
    }

    public static final class ServicecallCode35DefEnum {
        public static final long enOid = 633318799573108L;
    }

    /**
     * CICode11..25DefEnum mostly count up by 1 from 281485101368334, but CICode12DefEnum is …351,
     * after CICode25DefEnum (…350), and CICode13..25 run …338..350.
     * ConfigurationItemDefEnum.atCICode11 is 281485101433870, atCICode12 is …873, and
     * atCICode13..25 are …874..886.
     */
    public static final class CICode11DefEnum {
        public static final long enOid = 281485101368334L;
    }

    public static final class ServiceCode12DefEnum {
        public static final long enOid = 633318789808266L;
    }

    public static final class ServicecallCode21DefEnum {
        public static final long enOid = 633318774341712L;
    }

    /**
     * The ServiceNav status attribute has three unrelated ids: ServiceDefEnum.atServiceNavStatus
     * 281479481721343, ConfigurationItemDefEnum.atServiceNavStatus 281478269108309 and
     * ServiceNavCodeDefEnum.atServiceNavStatus 281479461733757.
     */
    public static final class ServiceNavServerDefEnum {
        public static final long enOid = 281479562068477L;
    }

    public static final class CICode13DefEnum {
        public static final long enOid = 281485101368338L;
    }

    public static final class ChangeCode25DefEnum {
        public static final long enOid = 633318777421987L;
    }

    public static final class CICode14DefEnum {
        public static final long enOid = 281485101368339L;
    }

    public static final class CICode17DefEnum {
        public static final long enOid = 281485101368342L;
    }

    public static final class CICode18DefEnum {
        public static final long enOid = 281485101368343L;
    }

    public static final class ServiceCode13DefEnum {
        public static final long enOid = 633318789808274L;
    }

    public static final class CICode15DefEnum {
        public static final long enOid = 281485101368340L;
    }

    public static final class CICode16DefEnum {
        public static final long enOid = 281485101368341L;
    }

    public static final class CICode21DefEnum {
        public static final long enOid = 281485101368346L;
    }

    public static final class CICode22DefEnum {
        public static final long enOid = 281485101368347L;
    }

    public static final class ChangeCode26DefEnum {
        public static final long enOid = 633318777421996L;
    }

    public static final class CICode19DefEnum {
        public static final long enOid = 281485101368344L;
    }

    public static final class CICode20DefEnum {
        public static final long enOid = 281485101368345L;
    }

    public static final class CICode25DefEnum {
        public static final long enOid = 281485101368350L;
    }

    public static final class CICode12DefEnum {
        public static final long enOid = 281485101368351L;
    }

    public static final class ServiceCode14DefEnum {
        public static final long enOid = 633318789808282L;
    }

    public static final class CICode23DefEnum {
        public static final long enOid = 281485101368348L;
    }

    public static final class CICode24DefEnum {
        public static final long enOid = 281485101368349L;
    }

    /**
     * atPrice is 948305932 and atPriceAlternative is 281484045255389. The Alternative ids of
     * several classes sit side by side: this one …389, AgreementDefEnum …390,
     * WorkflowDefEnum.atPlannedCostAlternative …391 and atActualCostAlternative …394.
     * ConfigurationItemDefEnum.atPriceAlternative is 281484038897666.
     */
    public static final class ContractDefEnum {
        public static final long enOid = 948305925L;
        public static final long atContractNotSelectable = 385239L;
        public static final long atDescription = 948305929L;
        public static final long atEndDate = 948305931L;
        public static final long atName = 948305928L;
        public static final long atPrice = 948305932L;
        public static final long atPriceAlternative = 281484045255389L;
        public static final long atStartDate = 948305930L;
    }

    public static final class ChangeCode27DefEnum {
        public static final long enOid = 633318777422005L;
    }

    public static final class ServiceCode15DefEnum {
        public static final long enOid = 633318789808290L;
    }

    /**
     * atService (281478426329188) is two below ServiceDefEnum.atHistoryLines (…190), and this
     * entity id is …183.
     */
    public static final class HistoryLineServiceDefEnum {
        public static final long enOid = 281478426329183L;
        public static final long atService = 281478426329188L;
    }

    /**
     * atDuration is 281481180872713, near OccasionalOutageDefEnum.atOutageStart (…720) and
     * atOutageEnd (…727). AnalyzedDataDefEnum.atDuration is 281483731140696, another id with the
     * same name.
     */
    public static final class OutageDefEnum {
        public static final long enOid = 281481180872706L;
        public static final long atDuration = 281481180872713L;
    }

    public static final class ChangeCode28DefEnum {
        public static final long enOid = 633318777422014L;
    }

    public static final class ServiceCode16DefEnum {
        public static final long enOid = 633318789808298L;
    }

    /**
     * atSubcontractCallFromServicecall (…330) is below atSubcontractCallFromIncident (…332), and
     * this entity id is …327 (281484269453…).
     */
    public static final class SubcontractRelationDefEnum {
        public static final long enOid = 281484269453327L;
        public static final long atSubcontractCallFromIncident = 281484269453332L;
        public static final long atSubcontractCallFromServicecall = 281484269453330L;
    }

    public static final class ChangeCode29DefEnum {
        public static final long enOid = 633318777422023L;
    }

    public static final class ServiceCode17DefEnum {
        public static final long enOid = 633318789808306L;
    }

    /**
     * StatusServiceDefEnum is 281478419251321, while ServiceDefEnum.enOid is …378 and
     * ServiceDefEnum.atStatus is …381.
     */
    public static final class StatusServiceDefEnum {
        public static final long enOid = 281478419251321L;
    }

    public static final class ServiceCode18DefEnum {
        public static final long enOid = 633318789808314L;
    }

    public static final class ChangeCode30DefEnum {
        public static final long enOid = 633318777422032L;
    }

    public static final class ServiceCode19DefEnum {
        public static final long enOid = 633318789808322L;
    }

    /**
     * HistoryLineConfigurationDefEnum (3068526597), HistoryLineMainConDefEnum (…607) and
     * HistoryLineWorkorderDefEnum (…617) are 10 apart, and each attribute is 8 above its entity
     * id. All exceed int range; (int) 3068526597L is −1226440699.
     */
    public static final class HistoryLineConfigurationDefEnum {
        public static final long enOid = 3068526597L;
        public static final long atConfiguration = 3068526605L;
    }

    /**
     * atSupportHours (281479044137076) and SupportHoursDefEnum.atOpeningsSchedule (…072) are
     * separate ids. WorkgroupDefEnum.atOpeningHours (281479046103150) is a different name and
     * number again.
     */
    public static final class OpeningsScheduleDefEnum {
        public static final long enOid = 281479044137068L;
        public static final long atName = 281479044137077L;
        public static final long atSupportHours = 281479044137076L;
    }

    public static final class HistoryLineMainConDefEnum {
        public static final long enOid = 3068526607L;
        public static final long atMaintenanceContract = 3068526615L;
    }

    /**
     * MediumDefEnum is 667353114, while ServicecallDefEnum.atServicecallMedium is 563019804.
     */
    public static final class MediumDefEnum {
        public static final long enOid = 667353114L;
    }

    public static final class HistoryLineWorkorderDefEnum {
        public static final long enOid = 3068526617L;
        public static final long atSpentTime = 281479023296982L;
        public static final long atWorkorder = 3068526625L;
    }

    /**
     * The analyzed-data subtypes step by 7, each attribute 5 above its entity id: servicecall
     * 281482755375112/117, change 119/124, problem 126/131, incident 133/138, workorder 140/145
     * and project 147/152. AnalyzedDataDefEnum is 281482637017104, in another range.
     */
    public static final class AnalyzedDataServicecallDefEnum {
        public static final long enOid = 281482755375112L;
        public static final long atServicecall = 281482755375117L;
    }

    public static final class AnalyzedDataChangeDefEnum {
        public static final long enOid = 281482755375119L;
        public static final long atChange = 281482755375124L;
    }

    /**
     * atServiceNumber1 (281479041777724) is followed by atSrvNumber2..5 (…725..728), so the name
     * prefix changes inside one series. The first-generation block runs codes at …709..717 (step
     * 2), dates 719..723, numbers 724..728, short texts 729..733, texts 734..738 and
     * atServiceText64kB at 739.
     */
    public static final class ServiceDefEnum {
        public static final long enOid = 281478419251378L;
        public static final long atBlocked = 281485181322254L;
        public static final long atChecklist = 281483915559200L;
        public static final long atDescription = 281478801653761L;
        public static final long atID = 281478426329192L;
        public static final long atName = 281478419251383L;
        public static final long atParentService = 281484135235599L;
        /**
         * The calculated fields are Datetime1 …215, Datetime2 …218, Number1 …221, Number2 …224,
         * Duration1 …227 and Duration2 …230 (281484070159…), step 3.
         */
        public static final long atSerCalculatedDatetime1 = 281484070159215L;
        public static final long atSerCalculatedDatetime2 = 281484070159218L;
        public static final long atSerCalculatedDuration1 = 281484070159227L;
        public static final long atSerCalculatedDuration2 = 281484070159230L;
        public static final long atSerCalculatedNumber1 = 281484070159221L;
        public static final long atSerCalculatedNumber2 = 281484070159224L;
        public static final long atServiceCI1 = 281479130185806L;
        /**
         * atServiceCode1..5 step by 2 (281479041777709..717). atServiceCode6..19 run from
         * 633318789808220 to …326, and atServiceCode20..25 step by 8 from 633318789939698 to …738.
         */
        public static final long atServiceCode1 = 281479041777709L;
        public static final long atServiceCode10 = 633318789808254L;
        public static final long atServiceCode11 = 633318789808262L;
        public static final long atServiceCode12 = 633318789808270L;
        public static final long atServiceCode13 = 633318789808278L;
        public static final long atServiceCode14 = 633318789808286L;
        public static final long atServiceCode15 = 633318789808294L;
        public static final long atServiceCode16 = 633318789808302L;
        public static final long atServiceCode17 = 633318789808310L;
        public static final long atServiceCode18 = 633318789808318L;
        public static final long atServiceCode19 = 633318789808326L;
        public static final long atServiceCode2 = 281479041777711L;
        public static final long atServiceCode20 = 633318789939698L;
        public static final long atServiceCode21 = 633318789939706L;
        public static final long atServiceCode22 = 633318789939714L;
        public static final long atServiceCode23 = 633318789939722L;
        public static final long atServiceCode24 = 633318789939730L;
        public static final long atServiceCode25 = 633318789939738L;
        public static final long atServiceCode3 = 281479041777713L;
        public static final long atServiceCode4 = 281479041777715L;
        public static final long atServiceCode5 = 281479041777717L;
        public static final long atServiceCode6 = 633318789808220L;
        public static final long atServiceCode7 = 633318789808230L;
        public static final long atServiceCode8 = 633318789808238L;
        public static final long atServiceCode9 = 633318789808246L;
        public static final long atServiceDate1 = 281479041777719L;
        public static final long atServiceDate2 = 281479041777720L;
        public static final long atServiceDate3 = 281479041777721L;
        public static final long atServiceDate4 = 281479041777722L;
        public static final long atServiceDate5 = 281479041777723L;
        public static final long atServiceNavName = 281479481721342L;
        public static final long atServiceNavSockAddr = 281479481721341L;
        public static final long atServiceNavStatus = 281479481721343L;
        public static final long atServiceNumber1 = 281479041777724L;
        public static final long atServiceOrganization1 = 281479130185808L;
        public static final long atServicePerson1 = 281479130185810L;
        public static final long atServiceShorttext1 = 281479041777729L;
        public static final long atServiceShorttext2 = 281479041777730L;
        public static final long atServiceShorttext3 = 281479041777731L;
        public static final long atServiceShorttext4 = 281479041777732L;
        public static final long atServiceShorttext5 = 281479041777733L;
        public static final long atServiceText1 = 281479041777734L;
        public static final long atServiceText2 = 281479041777735L;
        public static final long atServiceText3 = 281479041777736L;
        public static final long atServiceText4 = 281479041777737L;
        public static final long atServiceText5 = 281479041777738L;
        public static final long atServiceText64kB = 281479041777739L;
        public static final long atServiceType = 281484135235657L;
        public static final long atServiceWorkgroup1 = 281479130185812L;
        public static final long atSrv4k1 = 281479977894157L;
        public static final long atSrv4k2 = 281479977894164L;
        public static final long atSrv4k3 = 281479977894171L;
        public static final long atSrv4k4 = 281479977894178L;
        public static final long atSrv4k5 = 281479977894185L;
        /**
         * atSrvBoolean1..5 step by 5 (281479977042542..562). atSrvBoolean6..15 step by 4
         * (281478373769291..327).
         */
        public static final long atSrvBoolean1 = 281479977042542L;
        public static final long atSrvBoolean10 = 281478373769307L;
        public static final long atSrvBoolean11 = 281478373769311L;
        public static final long atSrvBoolean12 = 281478373769315L;
        public static final long atSrvBoolean13 = 281478373769319L;
        public static final long atSrvBoolean14 = 281478373769323L;
        public static final long atSrvBoolean15 = 281478373769327L;
        public static final long atSrvBoolean2 = 281479977042547L;
        public static final long atSrvBoolean3 = 281479977042552L;
        public static final long atSrvBoolean4 = 281479977042557L;
        public static final long atSrvBoolean5 = 281479977042562L;
        public static final long atSrvBoolean6 = 281478373769291L;
        public static final long atSrvBoolean7 = 281478373769295L;
        public static final long atSrvBoolean8 = 281478373769299L;
        public static final long atSrvBoolean9 = 281478373769303L;
        public static final long atSrvDuration1 = 281478431506522L;
        public static final long atSrvDuration2 = 281478431506526L;
        public static final long atSrvNumber2 = 281479041777725L;
        public static final long atSrvNumber3 = 281479041777726L;
        public static final long atSrvNumber4 = 281479041777727L;
        public static final long atSrvNumber5 = 281479041777728L;
        public static final long atStatus = 281478419251381L;
        /**
         * Each direction and kind of link has its own id. atUnderpinnedByServices …381,
         * atUnderpinnedServices …392, atUsedServices …399 and atUsedByServices …405 are all
         * 281484158894…. atChildServices (281484135235609) pairs with atParentService (…599), and
         * atManagedCIs (…617) and atSupportedCIs (…629) pair with ConfigurationItemDefEnum's …639
         * and …646.
         */
        public static final long atChildServices = 281484135235609L;
        public static final long atHistoryLines = 281478426329190L;
        public static final long atManagedCIs = 281484135235617L;
        public static final long atServiceLevelAgreement = 281479215841312L;
        public static final long atServicecalls = 281481641198082L;
        public static final long atSupportedCIs = 281484135235629L;
        public static final long atUnderpinnedByServices = 281484158894381L;
        public static final long atUnderpinnedServices = 281484158894392L;
        public static final long atUsedByServices = 281484158894405L;
        /**
         * atUsedCIs (281478419251391) is near ServiceConfigurationDefEnum.atConfigurationItem
         * (…387) and atService (…389), but in a different class.
         */
        public static final long atUsedCIs = 281478419251391L;
        public static final long atUsedServices = 281484158894399L;
    }

    public static final class AnalyzedDataProblemDefEnum {
        public static final long enOid = 281482755375126L;
        public static final long atProblem = 281482755375131L;
    }

    public static final class EmailSCDefEnum {
        public static final long enOid = 633318790267031L;
        public static final long atImportance = 633318790267036L;
        public static final long atServicecall = 633318790267037L;
    }

    public static final class ServiceCode20DefEnum {
        public static final long enOid = 633318789939694L;
    }

    public static final class AnalyzedDataIncidentDefEnum {
        public static final long enOid = 281482755375133L;
        public static final long atIncident = 281482755375138L;
    }

    /**
     * ServiceConfigurationDefEnum is 281478419251384, six above ServiceDefEnum.enOid (…378).
     */
    public static final class ServiceConfigurationDefEnum {
        public static final long enOid = 281478419251384L;
        public static final long atConfigurationItem = 281478419251387L;
        public static final long atService = 281478419251389L;
    }

    /**
     * atSupportHoursFrom (414622) and atSupportHoursTo (414628) fit an int. atOpeningsSchedule and
     * atServiceLevel do not, so this class mixes both widths.
     */
    public static final class SupportHoursDefEnum {
        public static final long enOid = 414429L;
        public static final long atOpeningsSchedule = 281479044137072L;
        public static final long atServiceLevel = 281478684934163L;
        public static final long atSupportHoursFrom = 414622L;
        public static final long atSupportHoursTo = 414628L;
    }

    public static final class ServiceCode21DefEnum {
        public static final long enOid = 633318789939702L;
    }

    public static final class AnalyzedDataWorkorderDefEnum {
        public static final long enOid = 281482755375140L;
        public static final long atWorkorder = 281482755375145L;
    }

    /**
     * Workordercode11..20DefEnum use a lower-case c, unlike WorkorderCode1..10DefEnum, and Java
     * names are case-sensitive. Their entity ids step by 4 from 633318799573225 to …261, and
     * WorkorderDefEnum.atWorkordercode11..20 step by 4 from 633318799638608 to …644.
     */
    public static final class Workordercode11DefEnum {
        public static final long enOid = 633318799573225L;
    }

    public static final class Workordercode12DefEnum {
        public static final long enOid = 633318799573229L;
    }

    public static final class ServiceNavCodeDefEnum {
        public static final long enOid = 281479443513484L;
        public static final long atServiceNavStatus = 281479461733757L;
    }

    public static final class AnalyzedDataProjectDefEnum {
        public static final long enOid = 281482755375147L;
        public static final long atProject = 281482755375152L;
    }

    public static final class ServiceCode22DefEnum {
        public static final long enOid = 633318789939710L;
    }

    public static final class Workordercode13DefEnum {
        public static final long enOid = 633318799573233L;
    }

    public static final class Workordercode14DefEnum {
        public static final long enOid = 633318799573237L;
    }

    public static final class ServiceCode23DefEnum {
        public static final long enOid = 633318789939718L;
    }

    /**
     * OutageSeverityDefEnum (281484021661705) and OutageMsgOperationDefEnum (…708) are three
     * apart. OutageInfoDefEnum.atSeverity (281484025135111) and atMsgOperation (…117) lie in
     * another range.
     */
    public static final class OutageSeverityDefEnum {
        public static final long enOid = 281484021661705L;
    }

    /**
     * ChangeCode1..5DefEnum keep no step: 165944, 165948, 165952, 165955 and 165961.
     * ChangeDefEnum.atChangeCode1..5 are 165964, 966, 968, 970 and 973, so the first attribute is
     * 3 above the last code type.
     */
    public static final class ChangeCode1DefEnum {
        public static final long enOid = 165944L;
    }

    public static final class Workordercode15DefEnum {
        public static final long enOid = 633318799573241L;
    }

    public static final class OutageMsgOperationDefEnum {
        public static final long enOid = 281484021661708L;
    }

    public static final class ChangeCode2DefEnum {
        public static final long enOid = 165948L;
    }

    public static final class Workordercode16DefEnum {
        public static final long enOid = 633318799573245L;
    }

    public static final class ServiceCode24DefEnum {
        public static final long enOid = 633318789939726L;
    }

    public static final class ChangeCode3DefEnum {
        public static final long enOid = 165952L;
    }

    public static final class Workordercode17DefEnum {
        public static final long enOid = 633318799573249L;
    }

    /**
     * The fields here are not strictly alphabetical; atPersonReceiver is declared after
     * atProviderOrganization. atActualStart (281478432555126) and atActualFinish (…127) differ
     * from WorkflowDefEnum's 556335108 and 556335112. The same-named assignment fields also
     * differ: atAssContrOutOrg is 281484399214608 here and 1062338569 in AssignmentDefEnum.
     */
    public static final class AgreementDefEnum {
        public static final long enOid = 281478432555117L;
        public static final long atActualFinish = 281478432555127L;
        public static final long atActualStart = 281478432555126L;
        public static final long atAssContrOutOrg = 281484399214608L;
        public static final long atAssContrOutPers = 281484379160895L;
        public static final long atAssWorkgroup = 281484379160899L;
        public static final long atAssigneePerson = 281484379160897L;
        public static final long atDescription = 281478432555122L;
        public static final long atID = 281478432555124L;
        public static final long atInformation = 281478432555123L;
        public static final long atName = 281478432555121L;
        public static final long atPrice = 281478432555125L;
        public static final long atPriceAlternative = 281484045255390L;
        public static final long atProviderOrganization = 281478432555133L;
        /**
         * atPersonReceiver (281478576799753) and atReceiverOrganization (281478576340993) differ
         * from ReceiverPersonsOnAgreementDefEnum.atPerson (281478576734248) and
         * ReceiverOrganizationsOnAgreementDefEnum.atReceiverOrganization (281478574440484).
         */
        public static final long atPersonReceiver = 281478576799753L;
        public static final long atReceiverOrganization = 281478576340993L;
    }

    public static final class FreeDayDefEnum {
        public static final long enOid = 2662137862L;
        public static final long atDate = 2662137868L;
    }

    /**
     * atAgreement here is 281478576734246, while
     * ReceiverOrganizationsOnAgreementDefEnum.atAgreement is 281478574440482.
     */
    public static final class ReceiverPersonsOnAgreementDefEnum {
        public static final long enOid = 281478576734243L;
        public static final long atAgreement = 281478576734246L;
        public static final long atPerson = 281478576734248L;
    }

    public static final class ChangeCode4DefEnum {
        public static final long enOid = 165955L;
    }

    public static final class Workordercode18DefEnum {
        public static final long enOid = 633318799573253L;
    }

    public static final class ServiceCode25DefEnum {
        public static final long enOid = 633318789939734L;
    }

    public static final class ChangeCode5DefEnum {
        public static final long enOid = 165961L;
    }

    public static final class Workordercode19DefEnum {
        public static final long enOid = 633318799573257L;
    }

    /**
     * AssignmentPriorityDefEnum is 76990, while AssignmentDefEnum.atAssigPriority is 77050.
     */
    public static final class AssignmentPriorityDefEnum {
        public static final long enOid = 76990L;
    }

    /**
     * The ids fall in two ranges. atSeverity …111, atMsgOperation …117, atMsgGroup …126,
     * atStatusVariable …127 and atApplication …134 are 281484025135…; atOutageObject …945,
     * atOutageText …952, atOutageMsgType …960 and atOutageServiceName …968 are 633318698778….
     * WorkorderCIDefEnum.atOutageInfo is 3 above this entity id.
     */
    public static final class OutageInfoDefEnum {
        public static final long enOid = 281484031819960L;
        public static final long atApplication = 281484025135134L;
        public static final long atMsgGroup = 281484025135126L;
        public static final long atMsgOperation = 281484025135117L;
        public static final long atOutageMsgType = 633318698778960L;
        public static final long atOutageObject = 633318698778945L;
        public static final long atOutageServiceName = 633318698778968L;
        public static final long atOutageText = 633318698778952L;
        public static final long atSeverity = 281484025135111L;
        public static final long atStatusVariable = 281484025135127L;
    }

    public static final class Workordercode20DefEnum {
        public static final long enOid = 633318799573261L;
    }

    public static final class PeriodicOutageDefEnum {
        public static final long enOid = 281481408479234L;
        public static final long atFriday = 281481550037011L;
        public static final long atMonday = 281481516941330L;
        public static final long atOutageEnd = 281484064129042L;
        public static final long atOutageStart = 281484064129038L;
        public static final long atRecurrenceEndDate = 281481708961807L;
        public static final long atRecurrenceStartDate = 281481708961806L;
        public static final long atSaturday = 281481550037022L;
        public static final long atSunday = 281481550037023L;
        public static final long atThursday = 281481550037010L;
        public static final long atTuesday = 281481550037008L;
        public static final long atWednesday = 281481550037009L;
        public static final long atWeekly = 281481516941318L;
        public static final long atYearly = 281481516941322L;
        public static final long atYearlyOutageDate = 281483068899576L;
    }

    public static final class AssignmentStatusDefEnum {
        public static final long enOid = 625803273L;
        public static final long atAssignmentClosed = 2794848275L;
        public static final long atAssignmentNew = 2794848267L;
        public static final long atAssignmentRead = 2794848271L;
    }

    public static final class WorkgroupCode1DefEnum {
        public static final long enOid = 281478354436219L;
    }

    public static final class WorkgroupCode2DefEnum {
        public static final long enOid = 281478354436220L;
    }

    public static final class WorkgroupCode3DefEnum {
        public static final long enOid = 281478354436221L;
    }

    public static final class WorkgroupCode4DefEnum {
        public static final long enOid = 281478354436222L;
    }

    public static final class WorkgroupCode5DefEnum {
        public static final long enOid = 281478354436223L;
    }

    public static final class StatusWgDefEnum {
        public static final long enOid = 670761017L;
    }

    public static final class LifeCycleServiceDeskDefEnum {
        public static final long enOid = 281479023755625L;
        public static final long atEnteredByPerson = 281479024083305L;
    }

    public static final class WorkorderStatusDefEnum {
        public static final long enOid = 854589446L;
    }

    public static final class StatusPersonDefEnum {
        public static final long enOid = 670761027L;
    }

    public static final class ServiceEventDefEnum {
        public static final long enOid = 557121541L;
        public static final long atConfigurationItem = 884867074L;
        public static final long atWaitForWorkorderCompletion = 281478840254562L;
    }

    public static final class HistoryLineOrganizationDefEnum {
        public static final long enOid = 3062956037L;
        public static final long atOrganization = 3062956045L;
    }

    public static final class IncidentCode1DefEnum {
        public static final long enOid = 1065680941L;
    }

    public static final class IncidentCode2DefEnum {
        public static final long enOid = 1065680944L;
    }

    public static final class IncidentCode3DefEnum {
        public static final long enOid = 1065680947L;
    }

    public static final class CiRelationTypeDefEnum {
        public static final long enOid = 1137770510L;
    }

    public static final class IncidentCode4DefEnum {
        public static final long enOid = 1065680950L;
    }

    public static final class IncidentCode5DefEnum {
        public static final long enOid = 1065680953L;
    }

    public static final class IncidentDefEnum {
        public static final long enOid = 743309320L;
        public static final long atCategory = 743309347L;
        public static final long atClassification = 1104216098L;
        public static final long atClosureCode = 75243L;
        public static final long atInc4k1 = 281479977828621L;
        public static final long atInc4k2 = 281479977828628L;
        public static final long atInc4k3 = 281479977828635L;
        public static final long atInc4k4 = 281479977828642L;
        public static final long atInc4k5 = 281479977828649L;
        public static final long atIncBoolean1 = 281479976256112L;
        public static final long atIncBoolean10 = 281478373245019L;
        public static final long atIncBoolean11 = 281478373245023L;
        public static final long atIncBoolean12 = 281478373245027L;
        public static final long atIncBoolean13 = 281478373245031L;
        public static final long atIncBoolean14 = 281478373245035L;
        public static final long atIncBoolean15 = 281478373245039L;
        public static final long atIncBoolean2 = 281479976256117L;
        public static final long atIncBoolean3 = 281479976256122L;
        public static final long atIncBoolean4 = 281479976256127L;
        public static final long atIncBoolean5 = 281479976256132L;
        public static final long atIncBoolean6 = 281478373245003L;
        public static final long atIncBoolean7 = 281478373245007L;
        public static final long atIncBoolean8 = 281478373245011L;
        public static final long atIncBoolean9 = 281478373245015L;
        public static final long atIncCalculatedDatetime1 = 281484070159105L;
        public static final long atIncCalculatedDatetime2 = 281484070159108L;
        public static final long atIncCalculatedDuration1 = 281484070159117L;
        public static final long atIncCalculatedDuration2 = 281484070159120L;
        public static final long atIncCalculatedNumber1 = 281484070159111L;
        public static final long atIncCalculatedNumber2 = 281484070159114L;
        public static final long atIncDuration1 = 281478430785626L;
        public static final long atIncDuration2 = 281478430785630L;
        public static final long atIncPerson1 = 281479047086626L;
        public static final long atIncShorttext1 = 4067360769L;
        public static final long atIncShorttext10 = 281484032738179L;
        public static final long atIncShorttext2 = 4067360770L;
        public static final long atIncShorttext3 = 4067360771L;
        public static final long atIncShorttext4 = 4067360772L;
        public static final long atIncShorttext5 = 4067360773L;
        public static final long atIncShorttext6 = 281484032738175L;
        public static final long atIncShorttext7 = 281484032738176L;
        public static final long atIncShorttext8 = 281484032738177L;
        public static final long atIncShorttext9 = 281484032738178L;
        public static final long atIncidentCI1 = 281479047086622L;
        public static final long atIncidentCode1 = 1067384833L;
        public static final long atIncidentCode10 = 281484034900746L;
        public static final long atIncidentCode2 = 1067384835L;
        public static final long atIncidentCode3 = 1067384837L;
        public static final long atIncidentCode4 = 1067384839L;
        public static final long atIncidentCode5 = 1067384841L;
        public static final long atIncidentCode6 = 281484034900738L;
        public static final long atIncidentCode7 = 281484034900740L;
        public static final long atIncidentCode8 = 281484034900742L;
        public static final long atIncidentCode9 = 281484034900744L;
        public static final long atIncidentDate1 = 1067384843L;
        public static final long atIncidentDate10 = 281484032738184L;
        public static final long atIncidentDate2 = 1067384844L;
        public static final long atIncidentDate3 = 1067384845L;
        public static final long atIncidentDate4 = 1067384846L;
        public static final long atIncidentDate5 = 1067384847L;
        public static final long atIncidentDate6 = 281484032738180L;
        public static final long atIncidentDate7 = 281484032738181L;
        public static final long atIncidentDate8 = 281484032738182L;
        public static final long atIncidentDate9 = 281484032738183L;
        public static final long atIncidentNumber1 = 1067384848L;
        public static final long atIncidentNumber10 = 281484032738148L;
        public static final long atIncidentNumber2 = 1067384849L;
        public static final long atIncidentNumber3 = 1067384850L;
        public static final long atIncidentNumber4 = 1067384851L;
        public static final long atIncidentNumber5 = 1067384852L;
        public static final long atIncidentNumber6 = 281484032738144L;
        public static final long atIncidentNumber7 = 281484032738145L;
        public static final long atIncidentNumber8 = 281484032738146L;
        public static final long atIncidentNumber9 = 281484032738147L;
        public static final long atIncidentOrg1 = 281479047086628L;
        public static final long atIncidentText1 = 1067384853L;
        public static final long atIncidentText10 = 281484032738159L;
        public static final long atIncidentText11 = 281484032738160L;
        public static final long atIncidentText12 = 281484032738161L;
        public static final long atIncidentText13 = 281484032738162L;
        public static final long atIncidentText14 = 281484032738163L;
        public static final long atIncidentText15 = 281484032738164L;
        public static final long atIncidentText16 = 281484032738165L;
        public static final long atIncidentText17 = 281484032738166L;
        public static final long atIncidentText18 = 281484032738167L;
        public static final long atIncidentText19 = 281484032738168L;
        public static final long atIncidentText2 = 1067384854L;
        public static final long atIncidentText20 = 281484032738169L;
        public static final long atIncidentText21 = 281484032738170L;
        public static final long atIncidentText22 = 281484032738171L;
        public static final long atIncidentText23 = 281484032738172L;
        public static final long atIncidentText24 = 281484032738173L;
        public static final long atIncidentText25 = 281484032738174L;
        public static final long atIncidentText3 = 1067384855L;
        public static final long atIncidentText4 = 1067384856L;
        public static final long atIncidentText5 = 1067384857L;
        public static final long atIncidentText6 = 281484032738149L;
        public static final long atIncidentText64kB = 3074097159L;
        public static final long atIncidentText7 = 281484032738156L;
        public static final long atIncidentText8 = 281484032738157L;
        public static final long atIncidentText9 = 281484032738158L;
        public static final long atIncidentWorkgroup1 = 281479047086624L;
        public static final long atSeverity = 281478593839119L;
        public static final long atSolution = 743309324L;
        public static final long atStatus = 743309345L;
        public static final long atWorkaround = 743309323L;
        public static final long atAnalyzedDataIncident = 281479206601180L;
        public static final long atHistoryLines = 743309341L;
        public static final long atSLAReportNegativeIndications = 281479485195646L;
        public static final long atServiceEventRelations = 929955870L;
        public static final long atSubcontractCalls = 281484468748297L;
        public static final long atWorkorders = 743309343L;
    }

    public static final class WorkOrderCalcTypeDefEnum {
        public static final long enOid = 633318698189797L;
    }

    public static final class StatusIncidentDefEnum {
        public static final long enOid = 743309330L;
    }

    public static final class ApprovalStatusDefEnum {
        public static final long enOid = 281478244794379L;
        public static final long atIsActiveStatus = 281478256590857L;
        public static final long atIsInactiveStatus = 281478256590850L;
        public static final long atIsReadyStatus = 281478256590858L;
    }

    public static final class ApprovalStrategyDefEnum {
        public static final long enOid = 281478244794380L;
    }

    public static final class ApprovalVoteDefEnum {
        public static final long enOid = 281478244794381L;
        public static final long atApproval = 281478244794387L;
        public static final long atApproved = 281478244990993L;
        public static final long atApprover = 281478244990991L;
        public static final long atReason = 281478277431308L;
    }

    public static final class ApprovalDefEnum {
        public static final long enOid = 281478244794382L;
        public static final long atApprovalDeadline = 281478244990987L;
        public static final long atApprovalResult = 281478276448259L;
        public static final long atApprovalStatus = 281478244990977L;
        public static final long atApprovalStrategy = 281478256590861L;
        public static final long atDescription = 281484174426866L;
        public static final long atNrOfApprovers = 281478277431307L;
        public static final long atNrOfApproversApproved = 281478289817606L;
        public static final long atNrOfApproversRequired = 281478256590864L;
        public static final long atWorkGroup = 281478244990989L;
        public static final long atApprovalVotes = 281478244794385L;
    }

    public static final class QuestionDefEnum {
        public static final long enOid = 281483914117853L;
        public static final long atButtonQuestion = 281483914117856L;
        public static final long atChecklist = 281483914117854L;
        public static final long atDescription = 281483914117859L;
        public static final long atOrdering = 281483914117860L;
        public static final long atSuggestionNo = 281483914117858L;
        public static final long atSuggestionYes = 281483914117857L;
        public static final long atTextQuestion = 281483914117875L;
    }

    public static final class WorkFlowStatusDefEnum {
        public static final long enOid = 281478799622248L;
        public static final long atState = 281478819741830L;
    }

    public static final class WorkorderCIDefEnum {
        public static final long enOid = 1135280134L;
        public static final long atConfigurationItem = 1135280139L;
        public static final long atOutageAffected = 281484025135137L;
        public static final long atOutageInfo = 281484031819963L;
        public static final long atWorkorder = 1135280137L;
        public static final long atPlannedCiValues = 281484194938883L;
    }

    public static final class ServicecallCode22DefEnum {
        public static final long enOid = 633318777094223L;
    }

    public static final class ServiceLevelDefEnum {
        public static final long enOid = 281478448218157L;
        public static final long atBlocked = 281485181322255L;
        public static final long atDefault = 281478448218162L;
        public static final long atDescription = 281478448218161L;
        public static final long atIcon = 281478556286977L;
        public static final long atName = 281478448218160L;
        public static final long atServiceLevelWeight = 281478295847233L;
        public static final long atImpactPrioritySetting = 281478448218184L;
        public static final long atServicecalls = 281481641198084L;
        public static final long atSupportHours = 281478684934165L;
    }

    public static final class ServicecallCode23DefEnum {
        public static final long enOid = 633318777094233L;
    }

    public static final class SLACode1DefEnum {
        public static final long enOid = 281479039025312L;
    }

    public static final class SLACode2DefEnum {
        public static final long enOid = 281479039025313L;
    }

    public static final class ServicecallCode24DefEnum {
        public static final long enOid = 633318777094242L;
    }

    public static final class SLACode3DefEnum {
        public static final long enOid = 281479039025314L;
    }

    public static final class SLACode4DefEnum {
        public static final long enOid = 281479039025315L;
    }

    public static final class SLACode5DefEnum {
        public static final long enOid = 281479039025316L;
    }

    public static final class ServiceCode1DefEnum {
        public static final long enOid = 281479039025317L;
    }

    public static final class ServiceCode2DefEnum {
        public static final long enOid = 281479039025318L;
    }

    public static final class EmailHostnameDefEnum {
        public static final long enOid = 281481769713671L;
        public static final long atEmailHostnameDisabled = 281482140581895L;
        public static final long atHostnameSPAccount = 281481769713672L;
    }

    public static final class ServiceCode3DefEnum {
        public static final long enOid = 281479039025319L;
    }

    public static final class ServiceCode4DefEnum {
        public static final long enOid = 281479039025320L;
    }

    public static final class ServiceCode5DefEnum {
        public static final long enOid = 281479039025321L;
    }

    public static final class ServicecallCode25DefEnum {
        public static final long enOid = 633318777094251L;
    }

    public static final class ChangePredecessorDefEnum {
        public static final long enOid = 281478685130758L;
        public static final long atPredecessor = 281478685130761L;
        public static final long atSuccessor = 281478685130759L;
    }

    public static final class WorkorderDefEnum {
        public static final long enOid = 556859410L;
        public static final long atAppliedCalendar = 633318698189803L;
        public static final long atCategory = 878116895L;
        public static final long atChange = 724041792L;
        public static final long atCisUpdated = 281484348096523L;
        public static final long atClosureCode = 75253L;
        public static final long atIncident = 743309339L;
        public static final long atOccasionalOutage = 281481185525764L;
        public static final long atProblem = 717488192L;
        public static final long atServicecall = 695926810L;
        public static final long atStatus = 854589449L;
        public static final long atUpdateCMDBStatus = 281484290818060L;
        public static final long atWoCalculatedDatetime1 = 281484070159251L;
        public static final long atWoCalculatedDatetime2 = 281484070159254L;
        public static final long atWoCalculatedDuration1 = 281484070159263L;
        public static final long atWoCalculatedDuration2 = 281484070159266L;
        public static final long atWoCalculatedNumber1 = 281484070159257L;
        public static final long atWoCalculatedNumber2 = 281484070159260L;
        public static final long atWor4k1 = 281479977894277L;
        public static final long atWor4k2 = 281479977894284L;
        public static final long atWor4k3 = 281479977894291L;
        public static final long atWor4k4 = 281479977894298L;
        public static final long atWor4k5 = 281479977894305L;
        public static final long atWorBoolean1 = 281479977042617L;
        public static final long atWorBoolean10 = 281478374096987L;
        public static final long atWorBoolean11 = 281478374096991L;
        public static final long atWorBoolean12 = 281478374096995L;
        public static final long atWorBoolean13 = 281478374096999L;
        public static final long atWorBoolean14 = 281478374097003L;
        public static final long atWorBoolean15 = 281478374097007L;
        public static final long atWorBoolean2 = 281479977042622L;
        public static final long atWorBoolean3 = 281479977042627L;
        public static final long atWorBoolean4 = 281479977042632L;
        public static final long atWorBoolean5 = 281479977042637L;
        public static final long atWorBoolean6 = 281478374096971L;
        public static final long atWorBoolean7 = 281478374096975L;
        public static final long atWorBoolean8 = 281478374096979L;
        public static final long atWorBoolean9 = 281478374096983L;
        public static final long atWorDuration1 = 281478431703130L;
        public static final long atWorDuration2 = 281478431703134L;
        public static final long atWorShorttext1 = 4067360799L;
        public static final long atWorShorttext10 = 281481727837064L;
        public static final long atWorShorttext2 = 4067360800L;
        public static final long atWorShorttext3 = 4067360801L;
        public static final long atWorShorttext4 = 4067360802L;
        public static final long atWorShorttext5 = 4067360803L;
        public static final long atWorShorttext6 = 281481727837060L;
        public static final long atWorShorttext7 = 281481727837061L;
        public static final long atWorShorttext8 = 281481727837062L;
        public static final long atWorShorttext9 = 281481727837063L;
        public static final long atWorkorderCI1 = 281479132938282L;
        public static final long atWorkorderCode1 = 1082392614L;
        public static final long atWorkorderCode10 = 281481741664832L;
        public static final long atWorkorderCode2 = 1082392616L;
        public static final long atWorkorderCode3 = 1082392618L;
        public static final long atWorkorderCode4 = 1082392620L;
        public static final long atWorkorderCode5 = 1082392622L;
        public static final long atWorkorderCode6 = 281481741664824L;
        public static final long atWorkorderCode7 = 281481741664826L;
        public static final long atWorkorderCode8 = 281481741664828L;
        public static final long atWorkorderCode9 = 281481741664830L;
        public static final long atWorkorderDate1 = 1082392624L;
        public static final long atWorkorderDate10 = 281481730785827L;
        public static final long atWorkorderDate2 = 1082392625L;
        public static final long atWorkorderDate3 = 1082392626L;
        public static final long atWorkorderDate4 = 1082392627L;
        public static final long atWorkorderDate5 = 1082392628L;
        public static final long atWorkorderDate6 = 281481730785823L;
        public static final long atWorkorderDate7 = 281481730785824L;
        public static final long atWorkorderDate8 = 281481730785825L;
        public static final long atWorkorderDate9 = 281481730785826L;
        public static final long atWorkorderNumber1 = 1082392629L;
        public static final long atWorkorderNumber10 = 281481727836687L;
        public static final long atWorkorderNumber2 = 1082392630L;
        public static final long atWorkorderNumber3 = 1082392631L;
        public static final long atWorkorderNumber4 = 1082392632L;
        public static final long atWorkorderNumber5 = 1082392633L;
        public static final long atWorkorderNumber6 = 281481727836683L;
        public static final long atWorkorderNumber7 = 281481727836684L;
        public static final long atWorkorderNumber8 = 281481727836685L;
        public static final long atWorkorderNumber9 = 281481727836686L;
        public static final long atWorkorderOrganization1 = 281479132938284L;
        public static final long atWorkorderPerson1 = 281479132938286L;
        public static final long atWorkorderText1 = 1082392634L;
        public static final long atWorkorderText10 = 281481727836903L;
        public static final long atWorkorderText11 = 281481727836904L;
        public static final long atWorkorderText12 = 281481727836905L;
        public static final long atWorkorderText13 = 281481727836906L;
        public static final long atWorkorderText14 = 281481727836907L;
        public static final long atWorkorderText15 = 281481727836908L;
        public static final long atWorkorderText16 = 281481727836909L;
        public static final long atWorkorderText17 = 281481727836910L;
        public static final long atWorkorderText18 = 281481727836911L;
        public static final long atWorkorderText19 = 281481727836912L;
        public static final long atWorkorderText2 = 1082392635L;
        public static final long atWorkorderText20 = 281481727836913L;
        public static final long atWorkorderText21 = 281481727836914L;
        public static final long atWorkorderText22 = 281481727836915L;
        public static final long atWorkorderText23 = 281481727836916L;
        public static final long atWorkorderText24 = 281481727836917L;
        public static final long atWorkorderText25 = 281481727836918L;
        public static final long atWorkorderText3 = 1082392636L;
        public static final long atWorkorderText4 = 1082392637L;
        public static final long atWorkorderText5 = 1082392638L;
        public static final long atWorkorderText6 = 281481727836899L;
        public static final long atWorkorderText64kB = 3074097164L;
        public static final long atWorkorderText7 = 281481727836900L;
        public static final long atWorkorderText8 = 281481727836901L;
        public static final long atWorkorderText9 = 281481727836902L;
        public static final long atWorkorderWorkgroup1 = 281479132938288L;
        public static final long atWorkordercode11 = 633318799638608L;
        public static final long atWorkordercode12 = 633318799638612L;
        public static final long atWorkordercode13 = 633318799638616L;
        public static final long atWorkordercode14 = 633318799638620L;
        public static final long atWorkordercode15 = 633318799638624L;
        public static final long atWorkordercode16 = 633318799638628L;
        public static final long atWorkordercode17 = 633318799638632L;
        public static final long atWorkordercode18 = 633318799638636L;
        public static final long atWorkordercode19 = 633318799638640L;
        public static final long atWorkordercode20 = 633318799638644L;
        public static final long atAnalyzedDataWorkorder = 281479206601184L;
        public static final long atConfigurationItems = 1135280141L;
        public static final long atHistoryLines = 854589451L;
        public static final long atPredecessor = 281478691291141L;
        public static final long atSuccessor = 281481641198111L;
    }

    public static final class HistoryLineChangeDefEnum {
        public static final long enOid = 3066232837L;
        public static final long atChange = 3066232845L;
        public static final long atSpentTime = 281479023296983L;
    }

    public static final class HistoryLinePersonDefEnum {
        public static final long enOid = 3068002309L;
        public static final long atPerson = 3068002318L;
    }

    public static final class OVISMetricOperatorDefEnum {
        public static final long enOid = 281479178551771L;
    }

    public static final class OVISMetricProbeTypeDefEnum {
        public static final long enOid = 281479178551774L;
    }

    public static final class AssignmentDefEnum {
        public static final long enOid = 665649174L;
        public static final long atAssContrOutOrg = 1062338569L;
        public static final long atAssContrOutPers = 1062338573L;
        public static final long atAssWorkgroup = 665649183L;
        public static final long atAssigPriority = 77050L;
        public static final long atAssignStatus = 665649177L;
        public static final long atAssigneePerson = 665649185L;
        public static final long atAssignorInformation = 281479330922530L;
        public static final long atAssignorPerson = 2747334662L;
        public static final long atAssignorWorkgroup = 2747334667L;
        public static final long atContractOutDeadline = 77254L;
        public static final long atReferenceNumber = 77132L;
        public static final long atToInformation = 281479330922531L;
    }

    public static final class OVISMetricDefEnum {
        public static final long enOid = 281479178551777L;
        public static final long atAvailabilityCondition = 281479232356835L;
        public static final long atAvailabilityThreshold = 281479232356840L;
        public static final long atProbeType = 281479178551780L;
        public static final long atServiceLevelAgreement = 281479178551788L;
        public static final long atTotalResponseTimeCondition = 281479232356845L;
        public static final long atTotalResponseTimeThreshold = 281479232356850L;
        public static final long atLocations = 281479221936647L;
        public static final long atTargets = 281479221936644L;
    }

    public static final class CICode4DefEnum {
        public static final long enOid = 1080164356L;
    }

    public static final class ImpactDefEnum {
        public static final long enOid = 889389215L;
    }

    public static final class ServiceDeskMetricDefEnum {
        public static final long enOid = 281478983975472L;
        public static final long atEvaluateForEachCustomer = 281478983975474L;
        public static final long atFailureImpactIncident = 281478983975489L;
        public static final long atFailureImpactServicecall = 281478983975486L;
        public static final long atIncludeIncidentsOnly = 281478983975483L;
        public static final long atIncludeServiceCallsAndIncidents = 281478983975477L;
        public static final long atIncludeServiceCallsOnly = 281478983975480L;
        public static final long atMetricType = 281478983975473L;
        public static final long atMinimumAvailability = 281478985613774L;
        public static final long atMinimumMTBF = 281478985613777L;
        public static final long atRecurrenceItem = 281478983975468L;
        public static final long atServiceLevelAgreement = 281478990135399L;
        public static final long atofCalendarHours = 281478985613783L;
        public static final long atofServiceHours = 281478985613780L;
        public static final long atSLAReportResults = 281479087325294L;
    }

    public static final class CICode5DefEnum {
        public static final long enOid = 1080164359L;
    }

    public static final class StatusServicecallDefEnum {
        public static final long enOid = 606535725L;
    }

    public static final class PersonCode1DefEnum {
        public static final long enOid = 1080164362L;
    }

    public static final class PersonCode2DefEnum {
        public static final long enOid = 1080164365L;
    }

    public static final class PersonCode3DefEnum {
        public static final long enOid = 1080164368L;
    }

    public static final class PersonCode4DefEnum {
        public static final long enOid = 1080164371L;
    }

    public static final class PersonCode5DefEnum {
        public static final long enOid = 1080164374L;
    }

    public static final class OrganizationCode1DefEnum {
        public static final long enOid = 1080164377L;
    }

    public static final class OrganizationCode2DefEnum {
        public static final long enOid = 1080164380L;
    }

    public static final class OrganizationCode3DefEnum {
        public static final long enOid = 1080164383L;
    }

    public static final class OrganizationCode4DefEnum {
        public static final long enOid = 1080164386L;
    }

    public static final class OrganizationCode5DefEnum {
        public static final long enOid = 1080164389L;
    }

    public static final class OccasionalOutageDefEnum {
        public static final long enOid = 281481183297537L;
        public static final long atAvailablePeriodEnd = 281484064129035L;
        public static final long atAvailablePeriodStart = 281484064129032L;
        public static final long atOutageEnd = 281481180872727L;
        public static final long atOutageStart = 281481180872720L;
        public static final long atPlanningPeriodEnd = 281481324003337L;
        public static final long atPlanningPeriodStart = 281481324003330L;
        public static final long atSuggestedPeriodEnd = 281484064129029L;
        public static final long atSuggestedPeriodStart = 281484064129026L;
    }

    public static final class WorkgroupDefEnum {
        public static final long enOid = 555679840L;
        public static final long atHolidays = 281479046103149L;
        public static final long atName = 694878211L;
        public static final long atOpeningHours = 281479046103150L;
        public static final long atParentWorkgroup = 787874304L;
        public static final long atSearchcode = 614531150L;
        public static final long atStatus = 673775617L;
        public static final long atTimeZone = 281479046103148L;
        public static final long atWGCalculatedDatetime1 = 281484070159270L;
        public static final long atWGCalculatedDatetime2 = 281484070159273L;
        public static final long atWGCalculatedDuration1 = 281484070159282L;
        public static final long atWGCalculatedDuration2 = 281484070159285L;
        public static final long atWGCalculatedNumber1 = 281484070159276L;
        public static final long atWGCalculatedNumber2 = 281484070159279L;
        public static final long atWogBoolean1 = 281478374228043L;
        public static final long atWogBoolean10 = 281478374228079L;
        public static final long atWogBoolean2 = 281478374228047L;
        public static final long atWogBoolean3 = 281478374228051L;
        public static final long atWogBoolean4 = 281478374228055L;
        public static final long atWogBoolean5 = 281478374228059L;
        public static final long atWogBoolean6 = 281478374228063L;
        public static final long atWogBoolean7 = 281478374228067L;
        public static final long atWogBoolean8 = 281478374228071L;
        public static final long atWogBoolean9 = 281478374228075L;
        public static final long atWogDuration1 = 281478431768666L;
        public static final long atWogDuration2 = 281478431768670L;
        public static final long atWorkgroupCI1 = 281478357385239L;
        public static final long atWorkgroupCode1 = 281478354436226L;
        public static final long atWorkgroupCode2 = 281478354436224L;
        public static final long atWorkgroupCode3 = 281478354436228L;
        public static final long atWorkgroupCode4 = 281478354436230L;
        public static final long atWorkgroupCode5 = 281478354436232L;
        public static final long atWorkgroupDate1 = 281478354436207L;
        public static final long atWorkgroupDate2 = 281478354436208L;
        public static final long atWorkgroupDate3 = 281478354436209L;
        public static final long atWorkgroupDate4 = 281478354436210L;
        public static final long atWorkgroupDate5 = 281478354436211L;
        public static final long atWorkgroupNotSelectable = 385013L;
        public static final long atWorkgroupNumber1 = 281478354436191L;
        public static final long atWorkgroupNumber2 = 281478354436192L;
        public static final long atWorkgroupNumber3 = 281478354436193L;
        public static final long atWorkgroupNumber4 = 281478354436194L;
        public static final long atWorkgroupNumber5 = 281478354436195L;
        public static final long atWorkgroupOrganization1 = 281478357385237L;
        public static final long atWorkgroupPerson1 = 281478235291651L;
        public static final long atWorkgroupShorttext1 = 281478354436201L;
        public static final long atWorkgroupShorttext2 = 281478354436202L;
        public static final long atWorkgroupShorttext3 = 281478354436203L;
        public static final long atWorkgroupShorttext4 = 281478354436205L;
        public static final long atWorkgroupShorttext5 = 281478354436206L;
        public static final long atWorkgroupText1 = 281478354436196L;
        public static final long atWorkgroupText2 = 281478354436197L;
        public static final long atWorkgroupText3 = 281478354436198L;
        public static final long atWorkgroupText4 = 281478354436199L;
        public static final long atWorkgroupText5 = 281478354436200L;
        public static final long atWorkgroupText64kB = 281478373703693L;
        public static final long atChildWorkgroups = 787874306L;
        public static final long atConfigurationItems = 281481641198107L;
        public static final long atHistoryLines = 625541121L;
        public static final long atMember = 689635329L;
    }

    public static final class SLAReportResultsDefEnum {
        public static final long enOid = 281479084966362L;
        public static final long atAvailability = 281479084966380L;
        public static final long atAvailabilityViolation = 281479327908325L;
        public static final long atAveragePickupTime = 281479084966390L;
        public static final long atAverageSolutionTime = 281479084966393L;
        public static final long atEvaluationDate = 281479084966368L;
        public static final long atEvaluationEnd = 281479084966374L;
        public static final long atEvaluationStart = 281479084966371L;
        public static final long atMBTF = 281479084966381L;
        public static final long atMTBFViolation = 281479327908328L;
        public static final long atMetric = 281479084966366L;
        public static final long atNumberOfCalls = 281479084966384L;
        public static final long atNumberOfCallsOverDuration = 281479084966396L;
        public static final long atNumberOfCallsPassedDeadline = 281479084966399L;
        public static final long atNumberOfCallsWithOutage = 281479084966387L;
        public static final long atOrganization = 281479084966367L;
        public static final long atPreRun = 281479207649755L;
        public static final long atServiceLevelAgreement = 281479084966365L;
        public static final long atSLAReportNegativeIndications = 281479084966408L;
    }

    public static final class ChangeDefEnum {
        public static final long enOid = 724041768L;
        public static final long atCategory = 724041784L;
        public static final long atCha4k1 = 281479977828541L;
        public static final long atCha4k2 = 281479977828548L;
        public static final long atCha4k3 = 281479977828555L;
        public static final long atCha4k4 = 281479977828562L;
        public static final long atCha4k5 = 281479977828569L;
        public static final long atChaBoolean1 = 281479976256062L;
        public static final long atChaBoolean10 = 281478372982875L;
        public static final long atChaBoolean11 = 281478372982879L;
        public static final long atChaBoolean12 = 281478372982883L;
        public static final long atChaBoolean13 = 281478372982887L;
        public static final long atChaBoolean14 = 281478372982891L;
        public static final long atChaBoolean15 = 281478372982895L;
        public static final long atChaBoolean2 = 281479976256067L;
        public static final long atChaBoolean3 = 281479976256072L;
        public static final long atChaBoolean4 = 281479976256077L;
        public static final long atChaBoolean5 = 281479976256082L;
        public static final long atChaBoolean6 = 281478372982859L;
        public static final long atChaBoolean7 = 281478372982863L;
        public static final long atChaBoolean8 = 281478372982867L;
        public static final long atChaBoolean9 = 281478372982871L;
        public static final long atChaCalculatedDatetime1 = 281484070159069L;
        public static final long atChaCalculatedDatetime2 = 281484070159072L;
        public static final long atChaCalculatedDuration1 = 281484070159081L;
        public static final long atChaCalculatedDuration2 = 281484070159084L;
        public static final long atChaCalculatedNumber1 = 281484070159075L;
        public static final long atChaCalculatedNumber2 = 281484070159078L;
        public static final long atChaDuration1 = 281478430457946L;
        public static final long atChaDuration2 = 281478430457950L;
        public static final long atChaShorttext1 = 4055761208L;
        public static final long atChaShorttext10 = 281484032738154L;
        public static final long atChaShorttext2 = 4055761209L;
        public static final long atChaShorttext3 = 4055761210L;
        public static final long atChaShorttext4 = 4055761211L;
        public static final long atChaShorttext5 = 4055761212L;
        public static final long atChaShorttext6 = 281484032738150L;
        public static final long atChaShorttext7 = 281484032738151L;
        public static final long atChaShorttext8 = 281484032738152L;
        public static final long atChaShorttext9 = 281484032738153L;
        public static final long atChangeCI1 = 281479044923540L;
        public static final long atChangeCode1 = 165964L;
        public static final long atChangeCode10 = 281484034900725L;
        public static final long atChangeCode2 = 165966L;
        public static final long atChangeCode21 = 633318777421955L;
        public static final long atChangeCode22 = 633318777421964L;
        public static final long atChangeCode23 = 633318777421973L;
        public static final long atChangeCode24 = 633318777421982L;
        public static final long atChangeCode25 = 633318777421991L;
        public static final long atChangeCode26 = 633318777422000L;
        public static final long atChangeCode27 = 633318777422009L;
        public static final long atChangeCode28 = 633318777422018L;
        public static final long atChangeCode29 = 633318777422027L;
        public static final long atChangeCode3 = 165968L;
        public static final long atChangeCode30 = 633318777422036L;
        public static final long atChangeCode4 = 165970L;
        public static final long atChangeCode5 = 165973L;
        public static final long atChangeCode6 = 281484034900717L;
        public static final long atChangeCode7 = 281484034900719L;
        public static final long atChangeCode8 = 281484034900721L;
        public static final long atChangeCode9 = 281484034900723L;
        public static final long atChangeDate1 = 165976L;
        public static final long atChangeDate10 = 281484032738143L;
        public static final long atChangeDate2 = 165978L;
        public static final long atChangeDate3 = 165984L;
        public static final long atChangeDate4 = 165985L;
        public static final long atChangeDate5 = 165986L;
        public static final long atChangeDate6 = 281484032738139L;
        public static final long atChangeDate7 = 281484032738140L;
        public static final long atChangeDate8 = 281484032738141L;
        public static final long atChangeDate9 = 281484032738142L;
        public static final long atChangeNumber1 = 165987L;
        public static final long atChangeNumber10 = 281484032738113L;
        public static final long atChangeNumber2 = 165989L;
        public static final long atChangeNumber3 = 165990L;
        public static final long atChangeNumber4 = 165991L;
        public static final long atChangeNumber5 = 165992L;
        public static final long atChangeNumber6 = 281484032738109L;
        public static final long atChangeNumber7 = 281484032738110L;
        public static final long atChangeNumber8 = 281484032738111L;
        public static final long atChangeNumber9 = 281484032738112L;
        public static final long atChangeOrg1 = 281479044923542L;
        public static final long atChangePerson1 = 281479044923544L;
        public static final long atChangeService1 = 281485101827088L;
        public static final long atChangeText1 = 165993L;
        public static final long atChangeText10 = 281484032738118L;
        public static final long atChangeText11 = 281484032738119L;
        public static final long atChangeText12 = 281484032738120L;
        public static final long atChangeText13 = 281484032738121L;
        public static final long atChangeText14 = 281484032738122L;
        public static final long atChangeText15 = 281484032738123L;
        public static final long atChangeText16 = 281484032738124L;
        public static final long atChangeText17 = 281484032738125L;
        public static final long atChangeText18 = 281484032738126L;
        public static final long atChangeText19 = 281484032738127L;
        public static final long atChangeText2 = 165994L;
        public static final long atChangeText20 = 281484032738128L;
        public static final long atChangeText21 = 281484032738129L;
        public static final long atChangeText22 = 281484032738130L;
        public static final long atChangeText23 = 281484032738131L;
        public static final long atChangeText24 = 281484032738132L;
        public static final long atChangeText25 = 281484032738133L;
        public static final long atChangeText3 = 165996L;
        public static final long atChangeText4 = 165997L;
        public static final long atChangeText5 = 165998L;
        public static final long atChangeText6 = 281484032738114L;
        public static final long atChangeText64kB = 3074097157L;
        public static final long atChangeText7 = 281484032738115L;
        public static final long atChangeText8 = 281484032738116L;
        public static final long atChangeText9 = 281484032738117L;
        public static final long atChangeWorkgroup1 = 281479044923546L;
        public static final long atClassification = 165888L;
        public static final long atClosureCode = 166006L;
        public static final long atManager = 281483590631438L;
        public static final long atProject = 281478669139976L;
        public static final long atSolution = 724041772L;
        public static final long atStatus = 724041782L;
        public static final long atWorkaround = 724041771L;
        public static final long atAnalyzedDataChange = 281479206601182L;
        public static final long atHistoryLines = 724041788L;
        public static final long atPredecessor = 281478686572548L;
        public static final long atServiceEventRelations = 166009L;
        public static final long atSuccessor = 281481641198109L;
        public static final long atWorkorders = 724041786L;
    }

    public static final class PrjCode1DefEnum {
        public static final long enOid = 281479030964227L;
    }

    public static final class StatusChangeDefEnum {
        public static final long enOid = 724041777L;
    }

    public static final class PrjCode2DefEnum {
        public static final long enOid = 281479030964228L;
    }

    public static final class PrjCode3DefEnum {
        public static final long enOid = 281479030964229L;
    }

    public static final class PrjCode4DefEnum {
        public static final long enOid = 281479030964230L;
    }

    public static final class PrjCode5DefEnum {
        public static final long enOid = 281479030964231L;
    }

    public static final class SLAReportNegativeIndicationsDefEnum {
        public static final long enOid = 281479084966402L;
        public static final long atIncident = 281479084966407L;
        public static final long atSLAReportResults = 281479084966405L;
        public static final long atServicecall = 281479084966406L;
    }

    public static final class WorkorderPredecessorDefEnum {
        public static final long enOid = 281478685589508L;
        public static final long atPredecessor = 281478685589511L;
        public static final long atSuccessor = 281478685589509L;
        public static final long atSuccessorStartsASAP = 281478921453729L;
        public static final long atSuccessorStartsAfterPredecessor = 281478921453733L;
    }

    public static final class ReceiverOrganizationsOnAgreementDefEnum {
        public static final long enOid = 281478574440477L;
        public static final long atAgreement = 281478574440482L;
        public static final long atReceiverOrganization = 281478574440484L;
    }

    public static final class CiUSerDefEnum {
        public static final long enOid = 79701L;
        public static final long atConfigurationItem = 79720L;
        public static final long atUser = 79707L;
    }

    public static final class ServicecallCode1DefEnum {
        public static final long enOid = 1079902209L;
    }

    public static final class ServicecallCode2DefEnum {
        public static final long enOid = 1079902215L;
    }

    public static final class ServicecallCode3DefEnum {
        public static final long enOid = 1079902218L;
    }

    public static final class ServicecallCode4DefEnum {
        public static final long enOid = 1079902221L;
    }

    public static final class ServicecallCode5DefEnum {
        public static final long enOid = 1079902224L;
    }

    public static final class ServiceLevelAgreementDefEnum {
        public static final long enOid = 281478453133419L;
        public static final long atBlocked = 281485181322256L;
        public static final long atSLACI1 = 281479132151821L;
        public static final long atSLACode1 = 281479039025322L;
        public static final long atSLACode2 = 281479039025324L;
        public static final long atSLACode3 = 281479039025326L;
        public static final long atSLACode4 = 281479039025328L;
        public static final long atSLACode5 = 281479039025330L;
        public static final long atSLADate1 = 281479039025334L;
        public static final long atSLADate2 = 281479039025335L;
        public static final long atSLADate3 = 281479039025336L;
        public static final long atSLADate4 = 281479039025337L;
        public static final long atSLADate5 = 281479039025338L;
        public static final long atSLANumber1 = 281479039025339L;
        public static final long atSLANumber2 = 281479039025340L;
        public static final long atSLANumber3 = 281479039025341L;
        public static final long atSLANumber4 = 281479039025342L;
        public static final long atSLANumber5 = 281479039025343L;
        public static final long atSLAOrganization1 = 281479132151823L;
        public static final long atSLAPerson1 = 281479132151825L;
        public static final long atSLAShorttext1 = 281479039025344L;
        public static final long atSLAShorttext2 = 281479039025345L;
        public static final long atSLAShorttext3 = 281479039025346L;
        public static final long atSLAShorttext4 = 281479039025347L;
        public static final long atSLAShorttext5 = 281479039025348L;
        public static final long atSLAText1 = 281479039025349L;
        public static final long atSLAText2 = 281479039025350L;
        public static final long atSLAText3 = 281479039025351L;
        public static final long atSLAText4 = 281479039025352L;
        public static final long atSLAText5 = 281479039025353L;
        public static final long atSLAWorkgroup1 = 281479132151827L;
        public static final long atService = 281478510018672L;
        public static final long atServiceLevel = 281478453133424L;
        public static final long atServiceText64kB = 281479039025354L;
        public static final long atSla4k1 = 281479977894197L;
        public static final long atSla4k2 = 281479977894204L;
        public static final long atSla4k3 = 281479977894211L;
        public static final long atSla4k4 = 281479977894218L;
        public static final long atSla4k5 = 281479977894225L;
        public static final long atSlaBoolean1 = 281479977042567L;
        public static final long atSlaBoolean10 = 281478373965915L;
        public static final long atSlaBoolean11 = 281478373965919L;
        public static final long atSlaBoolean12 = 281478373965923L;
        public static final long atSlaBoolean13 = 281478373965927L;
        public static final long atSlaBoolean14 = 281478373965931L;
        public static final long atSlaBoolean15 = 281478373965935L;
        public static final long atSlaBoolean2 = 281479977042572L;
        public static final long atSlaBoolean3 = 281479977042577L;
        public static final long atSlaBoolean4 = 281479977042582L;
        public static final long atSlaBoolean5 = 281479977042587L;
        public static final long atSlaBoolean6 = 281478373965899L;
        public static final long atSlaBoolean7 = 281478373965903L;
        public static final long atSlaBoolean8 = 281478373965907L;
        public static final long atSlaBoolean9 = 281478373965911L;
        public static final long atSlaCalculatedDatetime1 = 281484070159233L;
        public static final long atSlaCalculatedDatetime2 = 281484070159236L;
        public static final long atSlaCalculatedDuration1 = 281484070159245L;
        public static final long atSlaCalculatedDuration2 = 281484070159248L;
        public static final long atSlaCalculatedNumber1 = 281484070159239L;
        public static final long atSlaCalculatedNumber2 = 281484070159242L;
        public static final long atSlaDuration1 = 281478431637594L;
        public static final long atSlaDuration2 = 281478431637598L;
        public static final long atStatus = 281478518734942L;
        public static final long atTimeZoneForDeadlineCalculation = 281480902279174L;
        public static final long atHistoryLines = 281478507462749L;
        public static final long atOVISMetric = 281479178551789L;
        public static final long atSLAReportResults = 281479087325295L;
        public static final long atServiceDeskMetrics = 281478990135400L;
        public static final long atServicecalls = 281481641198086L;
    }

    public static final class ProblemCode1DefEnum {
        public static final long enOid = 1079902227L;
    }

    public static final class OrganizationCategoryDefEnum {
        public static final long enOid = 680722448L;
    }

    public static final class ProblemCode2DefEnum {
        public static final long enOid = 1079902230L;
    }

    public static final class ProblemCode3DefEnum {
        public static final long enOid = 1079902233L;
    }

    public static final class PersonCategoryDefEnum {
        public static final long enOid = 680722453L;
    }

    public static final class ProblemCode4DefEnum {
        public static final long enOid = 1079902236L;
    }

    public static final class ProblemCode5DefEnum {
        public static final long enOid = 1079902239L;
    }

    public static final class ConfigurationItemDefEnum {
        public static final long enOid = 796000260L;
        public static final long atAdminPerson = 80073L;
        public static final long atAdministratorOrganization = 80068L;
        public static final long atAdministratorWorkgroup = 2850750479L;
        public static final long atBrand = 801767492L;
        public static final long atCICalculatedDatetime1 = 281484070159087L;
        public static final long atCICalculatedDatetime2 = 281484070159090L;
        public static final long atCICalculatedDuration1 = 281484070159099L;
        public static final long atCICalculatedDuration2 = 281484070159102L;
        public static final long atCICalculatedNumber1 = 281484070159093L;
        public static final long atCICalculatedNumber2 = 281484070159096L;
        public static final long atCICode1 = 1082392639L;
        public static final long atCICode10 = 281481741664811L;
        public static final long atCICode11 = 281485101433870L;
        public static final long atCICode12 = 281485101433873L;
        public static final long atCICode13 = 281485101433874L;
        public static final long atCICode14 = 281485101433875L;
        public static final long atCICode15 = 281485101433876L;
        public static final long atCICode16 = 281485101433877L;
        public static final long atCICode17 = 281485101433878L;
        public static final long atCICode18 = 281485101433879L;
        public static final long atCICode19 = 281485101433880L;
        public static final long atCICode2 = 1082392641L;
        public static final long atCICode20 = 281485101433881L;
        public static final long atCICode21 = 281485101433882L;
        public static final long atCICode22 = 281485101433883L;
        public static final long atCICode23 = 281485101433884L;
        public static final long atCICode24 = 281485101433885L;
        public static final long atCICode25 = 281485101433886L;
        public static final long atCICode3 = 1082392643L;
        public static final long atCICode4 = 1082392645L;
        public static final long atCICode46 = 633318799769720L;
        public static final long atCICode47 = 633318799769724L;
        public static final long atCICode48 = 633318799769728L;
        public static final long atCICode49 = 633318799769732L;
        public static final long atCICode5 = 1082392647L;
        public static final long atCICode50 = 633318799769736L;
        public static final long atCICode51 = 633318799769740L;
        public static final long atCICode52 = 633318799769744L;
        public static final long atCICode53 = 633318799769748L;
        public static final long atCICode54 = 633318799769752L;
        public static final long atCICode55 = 633318799769756L;
        public static final long atCICode6 = 281481741664803L;
        public static final long atCICode7 = 281481741664805L;
        public static final long atCICode8 = 281481741664807L;
        public static final long atCICode9 = 281481741664809L;
        public static final long atCIDate1 = 1082392649L;
        public static final long atCIDate10 = 281481730785816L;
        public static final long atCIDate2 = 1082392650L;
        public static final long atCIDate3 = 1082392651L;
        public static final long atCIDate4 = 1082392652L;
        public static final long atCIDate5 = 1082392653L;
        public static final long atCIDate6 = 281481730785812L;
        public static final long atCIDate7 = 281481730785813L;
        public static final long atCIDate8 = 281481730785814L;
        public static final long atCIDate9 = 281481730785815L;
        public static final long atCINotSelectable = 385031L;
        public static final long atCINumber1 = 1082392654L;
        public static final long atCINumber10 = 281481727836681L;
        public static final long atCINumber11 = 281485101106192L;
        public static final long atCINumber12 = 281485101237263L;
        public static final long atCINumber13 = 281485101237264L;
        public static final long atCINumber14 = 281485101237265L;
        public static final long atCINumber15 = 281485101237266L;
        public static final long atCINumber2 = 1082392655L;
        public static final long atCINumber3 = 1082392656L;
        public static final long atCINumber4 = 1082392657L;
        public static final long atCINumber5 = 1082392658L;
        public static final long atCINumber6 = 281481727836677L;
        public static final long atCINumber7 = 281481727836678L;
        public static final long atCINumber8 = 281481727836679L;
        public static final long atCINumber9 = 281481727836680L;
        public static final long atCIPerson1 = 281479046627333L;
        public static final long atCIShorttext1 = 4055761213L;
        public static final long atCIShorttext10 = 281481727837059L;
        public static final long atCIShorttext2 = 4055761214L;
        public static final long atCIShorttext3 = 4055761215L;
        public static final long atCIShorttext4 = 4055761216L;
        public static final long atCIShorttext5 = 4055761217L;
        public static final long atCIShorttext6 = 281481727837055L;
        public static final long atCIShorttext7 = 281481727837056L;
        public static final long atCIShorttext8 = 281481727837057L;
        public static final long atCIShorttext9 = 281481727837058L;
        public static final long atCIText1 = 1082392659L;
        public static final long atCIText10 = 281481727836923L;
        public static final long atCIText100 = 281484030575405L;
        public static final long atCIText11 = 281481727836924L;
        public static final long atCIText12 = 281481727836925L;
        public static final long atCIText13 = 281481727836926L;
        public static final long atCIText14 = 281481727836927L;
        public static final long atCIText15 = 281481727836928L;
        public static final long atCIText16 = 281481727836929L;
        public static final long atCIText17 = 281481727836930L;
        public static final long atCIText18 = 281481727836931L;
        public static final long atCIText19 = 281481727836932L;
        public static final long atCIText2 = 1082392660L;
        public static final long atCIText20 = 281481727836933L;
        public static final long atCIText21 = 281481727836934L;
        public static final long atCIText22 = 281481727836935L;
        public static final long atCIText23 = 281481727836936L;
        public static final long atCIText24 = 281481727836937L;
        public static final long atCIText25 = 281481727836938L;
        public static final long atCIText26 = 281484030575327L;
        public static final long atCIText27 = 281484030575328L;
        public static final long atCIText28 = 281484030575329L;
        public static final long atCIText29 = 281484030575331L;
        public static final long atCIText3 = 1082392661L;
        public static final long atCIText30 = 281484030575330L;
        public static final long atCIText31 = 281484030575332L;
        public static final long atCIText32 = 281484030575333L;
        public static final long atCIText33 = 281484030575334L;
        public static final long atCIText34 = 281484030575335L;
        public static final long atCIText35 = 281484030575336L;
        public static final long atCIText36 = 281484030575337L;
        public static final long atCIText37 = 281484030575338L;
        public static final long atCIText38 = 281484030575339L;
        public static final long atCIText39 = 281484030575340L;
        public static final long atCIText4 = 1082392662L;
        public static final long atCIText40 = 281484030575341L;
        public static final long atCIText41 = 281484030575342L;
        public static final long atCIText42 = 281484030575343L;
        public static final long atCIText43 = 281484030575344L;
        public static final long atCIText44 = 281484030575345L;
        public static final long atCIText45 = 281484030575346L;
        public static final long atCIText46 = 281484030575347L;
        public static final long atCIText47 = 281484030575348L;
        public static final long atCIText48 = 281484030575349L;
        public static final long atCIText49 = 281484030575350L;
        public static final long atCIText5 = 1082392663L;
        public static final long atCIText50 = 281484030575351L;
        public static final long atCIText51 = 281484030575352L;
        public static final long atCIText52 = 281484030575353L;
        public static final long atCIText53 = 281484030575354L;
        public static final long atCIText54 = 281484030575355L;
        public static final long atCIText55 = 281484030575356L;
        public static final long atCIText56 = 281484030575357L;
        public static final long atCIText57 = 281484030575358L;
        public static final long atCIText58 = 281484030575359L;
        public static final long atCIText59 = 281484030575360L;
        public static final long atCIText6 = 281481727836919L;
        public static final long atCIText60 = 281484030575361L;
        public static final long atCIText61 = 281484030575362L;
        public static final long atCIText62 = 281484030575363L;
        public static final long atCIText63 = 281484030575364L;
        public static final long atCIText64 = 281484030575365L;
        public static final long atCIText64k = 3074097158L;
        public static final long atCIText65 = 281484030575367L;
        public static final long atCIText66 = 281484030575368L;
        public static final long atCIText67 = 281484030575369L;
        public static final long atCIText68 = 281484030575370L;
        public static final long atCIText69 = 281484030575371L;
        public static final long atCIText7 = 281481727836920L;
        public static final long atCIText70 = 281484030575372L;
        public static final long atCIText71 = 281484030575375L;
        public static final long atCIText72 = 281484030575376L;
        public static final long atCIText73 = 281484030575377L;
        public static final long atCIText74 = 281484030575378L;
        public static final long atCIText75 = 281484030575379L;
        public static final long atCIText76 = 281484030575380L;
        public static final long atCIText77 = 281484030575381L;
        public static final long atCIText78 = 281484030575382L;
        public static final long atCIText79 = 281484030575383L;
        public static final long atCIText8 = 281481727836921L;
        public static final long atCIText80 = 281484030575384L;
        public static final long atCIText81 = 281484030575385L;
        public static final long atCIText82 = 281484030575386L;
        public static final long atCIText83 = 281484030575387L;
        public static final long atCIText84 = 281484030575388L;
        public static final long atCIText85 = 281484030575389L;
        public static final long atCIText86 = 281484030575390L;
        public static final long atCIText87 = 281484030575391L;
        public static final long atCIText88 = 281484030575393L;
        public static final long atCIText89 = 281484030575394L;
        public static final long atCIText9 = 281481727836922L;
        public static final long atCIText90 = 281484030575395L;
        public static final long atCIText91 = 281484030575396L;
        public static final long atCIText92 = 281484030575397L;
        public static final long atCIText93 = 281484030575398L;
        public static final long atCIText94 = 281484030575399L;
        public static final long atCIText95 = 281484030575400L;
        public static final long atCIText96 = 281484030575401L;
        public static final long atCIText97 = 281484030575402L;
        public static final long atCIText98 = 281484030575403L;
        public static final long atCIText99 = 281484030575404L;
        public static final long atCIWorkgroup1 = 281479046627335L;
        public static final long atCategory = 801767462L;
        public static final long atCit4k1 = 281479977828581L;
        public static final long atCit4k2 = 281479977828588L;
        public static final long atCit4k3 = 281479977828595L;
        public static final long atCit4k4 = 281479977828602L;
        public static final long atCit4k5 = 281479977828609L;
        public static final long atCitBoolean1 = 281479976256087L;
        public static final long atCitBoolean10 = 281478373048411L;
        public static final long atCitBoolean11 = 281478373048415L;
        public static final long atCitBoolean12 = 281478373048419L;
        public static final long atCitBoolean13 = 281478373048423L;
        public static final long atCitBoolean14 = 281478373048427L;
        public static final long atCitBoolean15 = 281478373048431L;
        public static final long atCitBoolean2 = 281479976256092L;
        public static final long atCitBoolean3 = 281479976256097L;
        public static final long atCitBoolean4 = 281479976256102L;
        public static final long atCitBoolean5 = 281479976256107L;
        public static final long atCitBoolean6 = 281478373048395L;
        public static final long atCitBoolean7 = 281478373048399L;
        public static final long atCitBoolean8 = 281478373048403L;
        public static final long atCitBoolean9 = 281478373048407L;
        public static final long atCitDuration1 = 281478430720090L;
        public static final long atCitDuration2 = 281478430720094L;
        public static final long atConfigurationItemOrg1 = 281479046627331L;
        public static final long atID = 281480675000324L;
        public static final long atIPAddress = 281478801653828L;
        public static final long atLocation = 797704231L;
        public static final long atMaintenanceContract = 797704224L;
        public static final long atManagedByService = 281484135235639L;
        public static final long atMaxInstallations = 80462L;
        public static final long atName1 = 797704214L;
        public static final long atName2 = 797704216L;
        public static final long atOrderNr = 797704226L;
        public static final long atOutageInfo = 281484106530821L;
        public static final long atOutsourcedToOrganization = 2850750473L;
        public static final long atOwnerOrg = 80014L;
        public static final long atOwnerPer = 80018L;
        public static final long atPeriodicOutage = 281484106530819L;
        public static final long atPrice = 797704227L;
        public static final long atPriceAlternative = 281484038897666L;
        public static final long atPurchaseDate = 797704228L;
        public static final long atRemark = 796000275L;
        public static final long atSearchcode = 796000274L;
        public static final long atSerialNumber = 80059L;
        public static final long atServiceLevel = 281478539706432L;
        public static final long atServiceNavName = 281479481721339L;
        public static final long atServiceNavSockAddr = 281478266093650L;
        public static final long atServiceNavStatus = 281478269108309L;
        public static final long atShortText11 = 281479977042639L;
        public static final long atShortText12 = 281479977042641L;
        public static final long atShortText13 = 281479977042643L;
        public static final long atShortText14 = 281479977042645L;
        public static final long atShortText15 = 281479977042647L;
        public static final long atShortText16 = 281479977042649L;
        public static final long atShortText17 = 281479977042651L;
        public static final long atShortText18 = 281479977042653L;
        public static final long atShortText19 = 281479977042655L;
        public static final long atShortText20 = 281479977042657L;
        public static final long atShortText21 = 281479977042659L;
        public static final long atShortText22 = 281479977042661L;
        public static final long atShortText23 = 281479977042663L;
        public static final long atShortText24 = 281479977042665L;
        public static final long atShortText25 = 281479977042667L;
        public static final long atShortText26 = 281479977042669L;
        public static final long atShortText27 = 281479977042671L;
        public static final long atShortText28 = 281479977042673L;
        public static final long atShortText29 = 281479977042675L;
        public static final long atShortText30 = 281479977042677L;
        public static final long atShortText31 = 281479977042679L;
        public static final long atShortText32 = 281479977042681L;
        public static final long atShortText33 = 281479977042683L;
        public static final long atShortText34 = 281479977042685L;
        public static final long atShortText35 = 281479977042687L;
        public static final long atShortText36 = 281479977042689L;
        public static final long atShortText37 = 281479977042691L;
        public static final long atShortText38 = 281479977042693L;
        public static final long atShortText39 = 281479977042695L;
        public static final long atShortText40 = 281479977042697L;
        public static final long atShortText41 = 281479977042699L;
        public static final long atShortText42 = 281479977042701L;
        public static final long atShortText43 = 281479977042703L;
        public static final long atShortText44 = 281479977042705L;
        public static final long atShortText45 = 281479977042707L;
        public static final long atShortText46 = 281479977042709L;
        public static final long atShortText47 = 281479977042711L;
        public static final long atShortText48 = 281479977042713L;
        public static final long atShortText49 = 281479977042715L;
        public static final long atShortText50 = 281479977042717L;
        public static final long atShortText51 = 281479977042719L;
        public static final long atShortText52 = 281479977042721L;
        public static final long atShortText53 = 281479977042723L;
        public static final long atShortText54 = 281479977042725L;
        public static final long atShortText55 = 281479977042727L;
        public static final long atShortText56 = 281479977042729L;
        public static final long atShortText57 = 281479977042731L;
        public static final long atShortText58 = 281479977042733L;
        public static final long atShortText59 = 281479977042735L;
        public static final long atShortText60 = 281479977042737L;
        public static final long atStatus = 801767485L;
        public static final long atSupplier = 797704229L;
        public static final long atSupportedByService = 281484135235646L;
        public static final long atTimeZone = 281480864202801L;
        public static final long atUnique = 796000273L;
        public static final long atWarrantyDate = 281478801653765L;
        public static final long atChanges = 4009492481L;
        public static final long atChildConfigurationItems = 801767444L;
        public static final long atCiOrgs = 281480604025021L;
        public static final long atHistoryLines = 801767452L;
        public static final long atIncidents = 83334L;
        public static final long atParentConfigurationItems = 801767442L;
        public static final long atProblems = 83336L;
        public static final long atRelatedCis = 1137770517L;
        public static final long atServicecalls = 1065091073L;
        public static final long atUsedByServices = 281479051083796L;
        public static final long atUsers = 79722L;
        public static final long atWorkorder = 4009492484L;
    }

    public static final class WorkorderCode1DefEnum {
        public static final long enOid = 1079902242L;
    }

    public static final class HistoryLineServiceLevelAgreementDefEnum {
        public static final long enOid = 281478453133436L;
        public static final long atServiceLevelAgreement = 281478453133439L;
    }

    public static final class WorkorderCode2DefEnum {
        public static final long enOid = 1079902245L;
    }

    public static final class WorkorderCode3DefEnum {
        public static final long enOid = 1079902248L;
    }

    public static final class WorkorderCode4DefEnum {
        public static final long enOid = 1079902251L;
    }

}
