----- The data tables of the IT service-management server (Oracle syntax, dialect 0), in the form
----- the database wizard reads; load it as the data user.
CREATE TABLE itsm_persons (per_oid NUMBER(19) NOT NULL, per_lockseq NUMBER(19), per_name VARCHAR2(255), per_birthdate DATE, per_active NUMBER(19), per_salary NUMBER );
ALTER TABLE itsm_persons ADD CONSTRAINT pk_itsm_persons PRIMARY KEY (per_oid);
